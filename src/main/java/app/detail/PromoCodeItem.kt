package app.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.PromoTrapCardBinding
import app.ui.actions.TimelineItem
import pl.taltaza.motolog.app.R

/**
 * The promo-code card (the promo code trap), shown while a promo code is available and nothing was bought. Cards stay above the dated items in the order the timeline joins them.
 */
class PromoCodeItem : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE

    override fun id(): String = "promo_code_card"

    override fun getLayoutId(): Int = R.layout.promo_trap_card

    override fun viewHolderFactory(): Any = { parent: ViewGroup ->
        PromoTrapViewHolder(PromoTrapCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}

/** The promo card's item under its name in its holder. */
typealias PromoTrapItem = PromoCodeItem
