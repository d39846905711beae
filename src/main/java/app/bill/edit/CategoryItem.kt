/*
 * A list row for one category id, drawn with the row_category_none layout and given a holder made
 * by a BindingFactory of kind 2. Its id joins the layout resource number and the category id, so
 * rows differ only by categoryId.
 */
package app.bill.edit

import app.reminder.ui.BindingFactory
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class CategoryItem(
    val categoryId: String
) : ListItem {
    override fun id(): String {
        return R.layout.row_category_none.toString() + categoryId
    }

    /**
     * Returns true for any other row, whatever its type or category.
     */
    override fun isSameItem(other: ListItem): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.row_category_none
    }

    override fun createViewHolder(): Function1<*, *> {
        return BindingFactory(2)
    }
}
