package app.fuel2

import app.recycler.ListItem
import app.dispatch.DispatchFunction

/**
 * Open, but every member is final, so subclasses keep this layout, id and dispatch kind.
 */
open class LayoutItemBase : ListItem {

    final override fun isSameItem(other: ListItem): Boolean = true

    final override fun dispatchFunction(): Function1<*, *> =
            DispatchFunction(10)

    final override val layoutId: Int
        get() = 2131558525

    final override fun id(): String = 2131558525.toString()
}
