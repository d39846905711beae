package app.detail

import app.records.DetailRecord
import io.reactivex.functions.Consumer as RxConsumer

internal class TimelineActionConsumer(
    private val type: Type,
    private val viewHolder: RecordViewHolder,
    private val detRec: DetailRecord
) : RxConsumer<Any> {
    /**
     * The event value is ignored. EDIT_COST feeds the view model's click stream and EDIT_RECORD
     * its long-click stream, both with this record.
     */
    override fun accept(event: Any) {
        when (type) {
            Type.EDIT_COST -> viewHolder.timelineViewModel.recordClicks().onNext(detRec.record)
            Type.EDIT_RECORD -> viewHolder.timelineViewModel.recordLongClicks().onNext(detRec.record)
        }
    }

    /**
     * Type of event to handle in [accept].
     */
    enum class Type {
        /**
         * Click on the record.
         */
        EDIT_COST,

        /**
         * Long click on the record.
         */
        EDIT_RECORD
    }
}
