package trip.edit.ui

import io.reactivex.functions.Consumer

/**
 * Hands each value of a trip form row's stream to [target] when it is a row function ([TagTextHandler],
 * [TripEditFieldHandler], `handlers.LocationTagViewHolderAction`); [code] names the stream. The branches whose
 * target is the row holder itself (its icon's clicks, codes 4 and 8) are lost: those clicks do nothing.
 */
class ActionConsumer(val target: Any, val code: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as? (Any?) -> Unit)?.invoke(t)
    }
}
