/*
 * Wraps one menu section as a list row drawn by SectionItemViewFactory; rows match when their
 * sections are equal, and the section's name is the id.
 */
package menu

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.recycler.BaseViewHolder
import app.recycler.ListItem

class SectionItem(val section: MenuSection) : ListItem {

    override fun isSameAs(other: ListItem): Boolean {
        return section == (other as? SectionItem)?.section
    }

    override fun id(): String = section.name

    override fun getViewFactory(): (ViewGroup) -> BaseViewHolder {
        return SectionItemViewFactory
    }

    @get:LayoutRes
    override val layoutResId: Int
        get() = 2131558607
}
