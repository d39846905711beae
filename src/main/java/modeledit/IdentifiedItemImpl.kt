package modeledit

import app.recycler.ListItem

/** A list row known only by its id (separators, tag rows). */
class IdentifiedItemImpl(private val itemId: String) : ListItem {
    override fun id(): String? = itemId
    override fun layoutResId(): Int = pl.taltaza.motolog.app.R.layout.trip_edit_form_row
    override fun creator(): Any? = trip.edit.ui.TripEditRowHolder.rowFactory
}
