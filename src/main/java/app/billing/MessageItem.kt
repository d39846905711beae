package app.billing

import app.recycler.ListItem
import app.util.GeneralUtils

class MessageItem(val message: String) : ListItem {
    override fun getLayoutRes(): Int = R.layout.action_row_layout
    override fun id(): String = R.layout.action_row_layout.toString()
    override fun createFactory() = HolderFactory(3)
    /**
     * Always reports the content as different, after checkOther has inspected the argument.
     */
    override fun contentEquals(other: ListItem?): Boolean {
        GeneralUtils.checkOther(other)
        return false
    }

}
