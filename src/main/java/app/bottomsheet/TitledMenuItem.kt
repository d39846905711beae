/*
 * List row model with an id, icon and title, which builds PlainItemViewHolder over an inflated
 * row; separators follow it as separate items.
 */
package app.bottomsheet

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ImageTextRowBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem

class TitledMenuItem(
    val id: Int,
    val icon: Drawable?,
    val title: String,
) : ListItem {
    override fun getLayoutRes(): Int
        = 2131558461

    override fun id(): String {
        // Every TitledMenuItem reports the same id string, whatever its menu id.
        return 2131558461.toString()
    }

    override fun isSameAs(other: ListItem): Boolean {
        return true
    }

    override fun viewHolderFactory(): (ViewGroup) -> BaseViewHolder {
        return { parent -> PlainItemViewHolder(ImageTextRowBinding.bind(LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false))) }
    }
}
