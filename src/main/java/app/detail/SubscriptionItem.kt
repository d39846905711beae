package app.detail

import app.ui.actions.TimelineItem

/**
 * The subscription card, shown after a paid purchase. Cards stay above the dated items in the order the timeline joins them.
 */
class SubscriptionItem : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE

    override fun id(): String = "subscription_card"

    override fun getLayoutId(): Int = pl.taltaza.motolog.app.R.layout.timeline_text_row

    override fun viewHolderFactory(): Any = TimelineTextHolder.rowFactory
}
