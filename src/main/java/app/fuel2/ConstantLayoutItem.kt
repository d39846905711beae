package app.fuel2

import app.recycler.ListItem
import app.dispatch.DispatchFunction

class ConstantLayoutItem : ListItem {

    /**
     * Every instance matches every other item, consistent with the fixed id below.
     */
    override fun isSameItem(other: ListItem): Boolean = true

    override fun dispatchFunction(): Function1<*, *> =
            DispatchFunction(9)

    override val layoutResId: Int
        get() = 2131558524

    override fun id(): String = 2131558524.toString()
}
