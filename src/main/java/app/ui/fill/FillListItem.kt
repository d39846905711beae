package app.ui.fill

import app.ralveria.FillDet
import app.recycler.ListItem
import app.fuel2.FunctionDispatcher
import pl.taltaza.motolog.app.R

class FillListItem(val item : FillDet) : ListItem {
	override fun isSameAs(other : ListItem) = other is FillListItem && this.item == other.item
	override fun viewHolderFactory() = FunctionDispatcher(23)
	override fun layoutRes() = R.layout.fill_item_view_holder
	/**
	 * All fill items share one id, the layout resource number as a string.
	 */
	override fun id() = R.layout.fill_item_view_holder.toString()
}
