package app.detail

import app.trip2.TripDet
import app.ui.actions.TimelineItem

/**
 * A trip on the timeline, placed by its start.
 */
class TripTimelineItem(val tripDet: TripDet) : TimelineItem {

    override fun timestamp(): Long = tripDet.trip.timestampStart
}
