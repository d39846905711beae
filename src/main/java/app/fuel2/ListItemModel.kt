package app.fuel2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.bind.MultiTypeHolder
import app.recycler.ListItem

internal open class ListItemModel : ListItem {
    /**
     * Any two instances count as the same item.
     */
    final override fun isSame(other: ListItem): Boolean {
        return true
    }

    // The row's holder factory (kind 12 of the merged app.dispatch.DispatchFunction, lost): the
    // note row's InputViewHolder.
    final override fun viewHolderFactory(): Function1<*, *> {
        return { parent: ViewGroup ->
            InputViewHolder(MultiTypeHolder.inflateFillNote(LayoutInflater.from(parent.context), parent, false))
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
