/*
 * A list row carrying one text message; its id comes from the layout resource, so every
 * MessageItem reports the same id.
 */
package app.billing

import pl.taltaza.motolog.app.R
import app.recycler.ListItem

class MessageItem(val message: String) : ListItem {
    override fun getLayoutRes(): Int = R.layout.action_row_layout
    override fun id(): String = R.layout.action_row_layout.toString()
    override fun createFactory() = HolderFactory(3)
    /**
     * Always reports the content as different.
     */
    override fun contentEquals(other: ListItem): Boolean {
        return false
    }

}
