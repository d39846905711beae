package app.fuel2

import app.dispatch.DispatchFunction
import app.recycler.ListItem
import H5.ViewHolderFactory

internal open class ListItemModel : ListItem {
    /**
     * Any two instances count as the same item.
     */
    final override fun isSame(other: ListItem): Boolean {
        return true
    }

    final override fun viewHolderFactory(): ViewHolderFactory {
        return DispatchFunction(12)
    }

    // layout resource id of this item
    final override fun layoutId(): Int {
        return 2131558527
    }

    /**
     * The layout id doubles as the item id, so all instances share one id.
     */
    final override fun id(): String {
        return 2131558527.toString()
    }
}
