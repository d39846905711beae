package trip.edit.ui

import io.reactivex.functions.Consumer

/**
 * Hands each value of a trip form row's stream to [target] when it is a row function ([TagTextHandler],
 * `handlers.LocationTagViewHolderAction`); [code] names the stream. Code 8 is a click on the location row's
 * icon ([LocationTagViewHolder], the row itself the target): the icon shows on the derived mileage row only, and a
 * tap makes that row an entered one, the entered end becoming the derived one (`resetMileageEnd`).
 */
class ActionConsumer(val target: Any, val code: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        if (code == 8 && target is LocationTagViewHolder) {
            target.tripEditPresenter.resetMileageEnd()
            return
        }
        @Suppress("UNCHECKED_CAST")
        (target as? (Any?) -> Unit)?.invoke(t)
    }
}
