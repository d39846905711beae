/*
 * Separator row whose id defaults to a fresh random UUID, so each instance differs unless an id is
 * passed, as the fragment does with "<id>Sep".
 */
package app.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import java.util.UUID

open class RandomIdMenuItem(private val id: String = UUID.randomUUID().toString()) : ListItem {
    override fun getLayoutRes(): Int
        = 2131558462

    override fun id(): String {
        return id
    }

    override fun isSameAs(other: ListItem): Boolean {
        // Reports a match for any other item.
        return true
    }

    override fun viewHolderFactory(): (ViewGroup) -> BaseViewHolder {
        return { parent -> SeparatorItemViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false)) }
    }
}
