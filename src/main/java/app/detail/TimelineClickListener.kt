/*
 * Routes a trip card's gestures to the holder's timelineViewModel. Type 0 shows the trip's
 * details; any other type pushes the record's det onto reportClicks.
 */
package app.detail

import app.stats.TripDetailRecord
import app.ui.actions.TimelineTripItemPresenter
import io.reactivex.functions.Consumer

class TimelineClickListener(private val owner: TripViewHolder,
                            val item: TripDetailRecord,
                            private val type: Int) : Consumer<Any> {
    // type 0 comes from a click, any other from a long click
    override fun accept(o: Any) {
        when (type) {
            // The else branch casts, so timelineViewModel must be a TimelineTripItemPresenter for
            // long clicks.
            0 -> owner.timelineViewModel.showDetails(item.det)
            else -> (owner.timelineViewModel as TimelineTripItemPresenter).reportClicks.onNext(item.det)
        }
    }
}
