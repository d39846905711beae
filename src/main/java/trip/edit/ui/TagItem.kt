package trip.edit.ui

import app.recycler.ListItem

/** A location row of the trip form: the start, the end or a pause, keyed by [value]. */
class TagItem(val value: String) : ListItem {
    override fun id(): String? = value
}
