package app.detail

import app.ralveria.FillDetail
import app.ui.actions.TimelineItem

/**
 * A fill-up on the timeline.
 */
class FillTimelineItem(val fillDetail: FillDetail) : TimelineItem {

    override fun timestamp(): Long = fillDetail.fill.date
}
