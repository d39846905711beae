package app.ui.promocode

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.ListItem
import forms.FormBinding
import pl.taltaza.motolog.app.R

/** the promo code form's row (three keywords and the send button), shown while the user has no matching code. */
class AttachmentStatItem : ListItem {
    override fun id(): String = "promo_code_form"

    override fun getLayoutId(): Int = R.layout.item_promo_code_form

    override fun viewHolderFactory(): Any = { parent: ViewGroup -> PromoCodeFormViewHolder(FormBinding.inflate(LayoutInflater.from(parent.context), parent, false)) }
}
