package app.detail

import app.trip2.TripDet
import app.ui.actions.TimelineItem

/**
 * A trip on the timeline, placed by its start.
 */
class TripTimelineItem(val tripDet: TripDet) : TimelineItem {

    override fun timestamp(): Long = tripDet.trip.timestampStart

    override fun id(): String = "trip_" + tripDet.trip.id

    override fun getLayoutId(): Int = pl.taltaza.motolog.app.R.layout.timeline_text_row

    override fun viewHolderFactory(): Any = TimelineTextHolder.rowFactory
}
