/*
 * Model for one checkable row, identified by itemId, whose binder inflates a CheckableViewHolder
 * for the checkable_item layout.
 */
package app.ontheroad.settings

import app.recycler.ListItem
import app.databinding.FragmentBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import pl.taltaza.motolog.app.R

class SelectableItem(
        val label: String,
        val itemId: String,
        var checked: Boolean,
        @JvmField val layoutRes: Int) : ListItem {

    /**
     * layoutRes is not compared, so two items that differ only in icon count as the same content.
     */
    override fun isSameContent(other: ListItem): Boolean {
        return other is SelectableItem
                && label == other.label
                && itemId == other.itemId
                && checked == other.checked
    }

    override fun createBinder(): Any = { parent: ViewGroup -> CheckableViewHolder(FragmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)) }

    override fun getLayoutRes() = R.layout.checkable_item

    override fun id(): String = itemId
}
