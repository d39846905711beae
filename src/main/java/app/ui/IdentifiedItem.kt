package app.ui

import pl.taltaza.motolog.app.R

import app.collaborators.MappingFunction
import app.consumers.LambdaDispatcher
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

    final override fun getViewProvider(): (Any?) -> Any? = LambdaDispatcher(this, 6)

    final override fun getLayoutId(): Int = R.layout.row_syncing

    final override fun id(): String {
        return id
    }
}
