/*
 * A placeholder row for the bill edit list, built on KeyedItem with the arguments shown. It is
 * drawn with the empty row layout, gets its holder from a BindingFactory of kind 5, and counts as
 * the same as any other row.
 */
package app.bill.edit

import app.bill.form.KeyedItem
import app.reminder.ui.BindingFactory
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class EmptyItem : KeyedItem("", 2) {
    override fun isSameItem(other: ListItem): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.row_bill_edit_empty
    }

    override fun createViewHolder(): Function1<*, *> {
        return BindingFactory(5)
    }
}
