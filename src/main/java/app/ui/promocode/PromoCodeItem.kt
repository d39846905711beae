package app.ui.promocode

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.velmevio.VelmeVio

/** the user's promo code the server gave (its row shows the code; the tree's ChangeLogViewHolder for it is left out). */
class PromoCodeItem(val velmeVio: VelmeVio) : ListItem {
    override fun id(): String = "promo_code_${velmeVio.promoCode}"

    override fun getLayoutId(): Int = R.layout.timeline_text_row

    override fun matches(other: ListItem): Boolean = other is PromoCodeItem && other.velmeVio == velmeVio

    override fun viewHolderFactory(): Any = { parent: ViewGroup ->
        object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.timeline_text_row, parent, false)) {
            override fun setItem(item: ListItem) {
                super.setItem(item)
                (itemView as TextView).text = (item as PromoCodeItem).velmeVio.promoCode
            }
        }
    }
}
