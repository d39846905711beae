package app.detail

import app.ui.actions.TimelineItem

/**
 * The promo-code card, shown while a promo code is available and nothing was bought. Cards stay above the dated items in the order the timeline joins them.
 */
class PromoCodeItem : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE
}
