package app.detail

import app.ui.actions.TimelineItem

/**
 * The review item shown below the dated items' cards while the data holder asks for it. Cards stay above the dated items in the order the timeline joins them.
 */
class ReviewItem : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE
}
