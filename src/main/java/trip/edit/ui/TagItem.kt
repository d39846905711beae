package trip.edit.ui

import app.recycler.ListItem

/** A location row of the trip form: the start, the end or a pause, keyed by [value]. */
class TagItem(val value: String) : ListItem {
    override fun id(): String? = value
    override fun layoutResId(): Int = pl.taltaza.motolog.app.R.layout.trip_edit_form_row
    override fun creator(): Any? = trip.edit.ui.TripEditRowHolder.rowFactory
}
