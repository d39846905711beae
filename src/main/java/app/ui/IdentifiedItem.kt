package app.ui

import pl.taltaza.motolog.app.R

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.ListItem
import java.util.UUID

/**
 * id defaults to a fresh random UUID, so instances stay distinct unless given one.
 */
open class IdentifiedItem @JvmOverloads constructor(
        val id: String = UUID.randomUUID().toString(),
        val key: Int = R.layout.row_syncing,
        // By default a placeholder row: the parent only supplies the layout params.
        private val viewProvider: (Any?) -> Any? = { parent -> LayoutInflater.from((parent as ViewGroup).context).inflate(R.layout.toolbar_placeholder_item, parent, false) }
) : ListItem {
    final override fun isSameItem(other: ListItem): Boolean {
        // other must be an IdentifiedItem, or this cast throws ClassCastException.
        return key == (other as IdentifiedItem).key
    }

    // The row's view comes from viewProvider and is wrapped in a holder.
    final override fun getViewProvider(): (Any?) -> Any? = { parent -> ComponentInjectingHolder(viewProvider.invoke(parent) as ViewGroup, 2) }

    // The view type is the item's key, so rows built by different providers keep apart.
    final override fun getLayoutId(): Int = key

    final override fun id(): String {
        return id
    }
}
