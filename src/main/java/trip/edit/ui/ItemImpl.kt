package trip.edit.ui

import app.recycler.ListItem
import io.reactivex.subjects.BehaviorSubject

/** The title row of the trip form; [value] holds the text. */
class ItemImpl(val value: BehaviorSubject<String>) : ListItem {
    override fun id(): String? = "title"
    override fun layoutResId(): Int = pl.taltaza.motolog.app.R.layout.trip_edit_form_row
    override fun creator(): Any? = trip.edit.ui.TripEditRowHolder.rowFactory
}
