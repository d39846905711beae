package app.detail

import app.ui.actions.TimelineItem

/**
 * The subscription card, shown after a paid purchase. Cards stay above the dated items in the order the timeline joins them.
 */
class SubscriptionItem : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE
}
