/*
 * Wraps a BillItem as a list row. The row's id is the item's id, two rows count as the same when
 * their BillItems are equal, and the row uses the bill edit item layout with a BindingFactory of
 * kind 3 to make its holder.
 */
package app.bill.edit

import app.reminder.ui.BindingFactory
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.bill.BillItem

class BillItemWrapper(
    val billItem: BillItem
) : ListItem {
    override fun id(): String {
        return billItem.id
    }

    /**
     * A row that is not a BillItemWrapper gives false, since the non-null billItem is compared
     * with null.
     */
    override fun isSameItem(other: ListItem): Boolean {
        return billItem == (other as? BillItemWrapper)?.billItem
    }

    override fun getLayoutId(): Int {
        return R.layout.row_bill_edit_item
    }

    override fun createViewHolder(): Function1<*, *> {
        return BindingFactory(3)
    }
}
