/*
 * Header row that shows the sheet's subtitle through SeparatorHeaderViewHolder; it is added after
 * all menu rows.
 */
package app.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem

class SeparatorHeaderItem(
    val header: String,
) : ListItem {
    override fun getLayoutRes(): Int
        = 2131558463

    override fun id(): String {
        // Every header reports the same id, the layout number as text.
        return 2131558463.toString()
    }

    override fun isSameAs(other: ListItem): Boolean {
        return true
    }

    override fun viewHolderFactory(): (ViewGroup) -> BaseViewHolder {
        return { parent -> SeparatorHeaderViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false)) }
    }
}
