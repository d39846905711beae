/*
 * Single list entry for the bill edit layout. Its id is the layout resource number as text, any
 * two such items count as having the same content, and its binder is a BindingFactory built with
 * the argument 13.
 */
package app.bill.edit

import app.R
import app.reminder.ui.BindingFactory
import app.recycler.ListItem

class LayoutItem : ListItem {
    override fun layoutId(): Int {
        return R.layout.bill_edit_activity
    }

    override fun id(): String {
        return R.layout.bill_edit_activity.toString()
    }

    override fun isContentSame(other: ListItem) = true

    override fun createBinder(): (Any?) -> Any? {
        return BindingFactory(13)
    }

}
