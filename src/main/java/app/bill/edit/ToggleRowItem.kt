/*
 * List row for the recurring layout holding two flags; its content matches when both flags are
 * equal, and its id is the layout resource number as text.
 */
package app.bill.edit

import app.recycler.ListItem
import app.reminder.ui.BindingFactory
import pl.taltaza.motolog.app.R

class ToggleRowItem(val firstFlag: Boolean, val secondFlag: Boolean) : ListItem {
    override fun isSameContent(newItem: ListItem) =
        (newItem as? ToggleRowItem)?.firstFlag == firstFlag &&
                (newItem as? ToggleRowItem)?.secondFlag == secondFlag

    override fun getBindingFactory(): Any? = BindingFactory(5)

    override fun layoutId() = R.layout.item_recurring

    override fun id(): String = R.layout.item_recurring.toString()
}
