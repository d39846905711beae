package modeledit

import app.recycler.ListItem

/** A list row known only by its id (separators, tag rows). */
class IdentifiedItemImpl(private val itemId: String) : ListItem {
    override fun id(): String? = itemId
}
