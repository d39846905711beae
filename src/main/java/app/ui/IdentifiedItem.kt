package app.ui

import pl.taltaza.motolog.app.R

import app.collaborators.MappingFunction
import android.view.ViewGroup
import app.recycler.ListItem
import java.util.UUID

/**
 * id defaults to a fresh random UUID, so instances stay distinct unless given one.
 */
open class IdentifiedItem(
        val id: String = UUID.randomUUID().toString(),
        val key: Int = R.layout.row_syncing,
        private val viewProvider: (Any?) -> Any? = MappingFunction(14)
) : ListItem {
    final override fun isSameItem(other: ListItem): Boolean {
        // other must be an IdentifiedItem, or this cast throws ClassCastException.
        return key == (other as IdentifiedItem).key
    }

    // The row's view comes from viewProvider and is wrapped in a holder.
    final override fun getViewProvider(): (Any?) -> Any? = { parent -> ComponentInjectingHolder(viewProvider.invoke(parent) as ViewGroup, 2) }

    final override fun getLayoutId(): Int = R.layout.row_syncing

    final override fun id(): String {
        return id
    }
}
