package app.billing

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder

/** Builds a subscription row's holder in the list it shows in (the adapter's `(ViewGroup) -> ViewHolder` factory). */
class ViewHolderFactory(private val create: (ViewGroup) -> BaseViewHolder) : (ViewGroup) -> BaseViewHolder {
    override fun invoke(parent: ViewGroup): BaseViewHolder = create(parent)
}

/** The inflater of the list a row is built in. */
val ViewGroup.layoutInflater: LayoutInflater get() = LayoutInflater.from(context)
