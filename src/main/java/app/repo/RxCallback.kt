package app.repo

import app.detail.DetailRecordItem
import app.detail.RecordViewHolder
import io.reactivex.functions.Consumer

/**
 * The row holders' tap handlers by kind (the event value is ignored). Kind 7: the reminder card's details icon opens
 * the card's reminder, as a tap on the card does.
 */
internal class RxCallback(private val target: Any, private val kind: Int) : Consumer<Any> {

    override fun accept(event: Any) {
        when (kind) {
            7 -> (target as RecordViewHolder).let { holder ->
                holder.timelineViewModel.recordClicks().onNext((holder.item as DetailRecordItem).detRec.record)
            }
            else -> throw IllegalArgumentException("no tap handler of kind $kind")
        }
    }
}
