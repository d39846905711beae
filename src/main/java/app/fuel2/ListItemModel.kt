package app.fuel2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem

internal open class ListItemModel : ListItem {
    /**
     * Any two instances count as the same item.
     */
    final override fun isSame(other: ListItem): Boolean {
        return true
    }

    // The row's holder factory (kind 12 of the merged app.dispatch.DispatchFunction, lost) is not
    // restored: the row shows its layout without a binding holder.
    final override fun viewHolderFactory(): Function1<*, *> {
        return { parent: ViewGroup ->
            object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(2131558527, parent, false)) {}
        }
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
