package trip.edit.ui

import app.recycler.ListItem

/** The place and date row of a trip form location: the start, the end or a pause, keyed by [value]. */
class TagItem(val value: String) : ListItem {
    // its location's odometer row (LocationTagItem) is known by the bare key
    override fun id(): String? = "place:" + value
    override fun layoutResId(): Int = pl.taltaza.motolog.app.R.layout.trip_edit_form_row
    override fun creator(): Any? = trip.edit.ui.TripEditRowHolder.rowFactory
}
