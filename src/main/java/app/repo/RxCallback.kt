package app.repo

import app.detail.DetailRecordItem
import app.detail.RecordViewHolder
import io.reactivex.functions.Consumer

/**
 * The row holders' tap handlers by kind. Kind 7: the reminder card's details icon opens the card's reminder, as a tap
 * on the card does (the event value is ignored). Kind 6: the value goes to the target action (the promo card's
 * "later" with the user's promo codes).
 */
internal class RxCallback(private val target: Any, private val kind: Int) : Consumer<Any> {

    override fun accept(event: Any) {
        when (kind) {
            7 -> (target as RecordViewHolder).let { holder ->
                holder.timelineViewModel.recordClicks().onNext((holder.item as DetailRecordItem).detRec.record)
            }
            6 -> @Suppress("UNCHECKED_CAST") (target as (Any) -> Unit)(event)
            else -> throw IllegalArgumentException("no tap handler of kind $kind")
        }
    }
}
