package trip.edit.ui

import io.reactivex.functions.Consumer

/**
 * Hands each value of a trip form row's stream to [target] when it is a row function ([TagTextHandler],
 * `handlers.LocationTagViewHolderAction`); [code] names the stream. The branch whose target is the row holder
 * itself (code 8, clicks on the location row's icon) is lost: those clicks do nothing.
 */
class ActionConsumer(val target: Any, val code: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as? (Any?) -> Unit)?.invoke(t)
    }
}
