/*
 * Wraps one FillDet as a recycler row. Two rows count as the same when their FillDet values are
 * equal, and every instance uses the same layout resource, also as its string id.
 */
package app.ui.fill

import app.ralveria.FillDet
import app.recycler.ListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import binding.FillItemBinding
import pl.taltaza.motolog.app.R

class FillListItem(val item : FillDet) : ListItem {
	override fun isSameAs(other : ListItem) = other is FillListItem && this.item == other.item
	/** Builds the row's FillItemHolder over its layout's binding. */
	override fun viewHolderFactory() = { parent : ViewGroup -> FillItemHolder(FillItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)) }
	override fun layoutRes() = R.layout.fill_item_view_holder
	override fun id() = R.layout.fill_item_view_holder.toString()
}
