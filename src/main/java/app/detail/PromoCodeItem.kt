package app.detail

import app.ui.actions.TimelineItem

/**
 * The promo-code card, shown while a promo code is available and nothing was bought. Cards stay above the dated items in the order the timeline joins them.
 */
class PromoCodeItem : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE

    override fun id(): String = "promo_code_card"

    override fun getLayoutId(): Int = pl.taltaza.motolog.app.R.layout.timeline_text_row

    override fun viewHolderFactory(): Any = TimelineTextHolder.rowFactory
}
