package app.detail

import app.ui.actions.TimelineItem

/**
 * The review prompt card (review trap). Cards stay above the dated items in the order the timeline joins them.
 */
class ReviewPrompt : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE
}
