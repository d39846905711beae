package app.ui.list

import pl.taltaza.motolog.app.R

import app.recycler.ListItem
import app.stats.SwitchFunction

class TripItem(val itemId: String) : ListItem {

    override fun layoutRes() = R.layout.item_trip_model

    /**
     * Content equality rests only on itemId. An item of another type never matches.
     */
    override fun sameContentAs(other: ListItem): Boolean =
        itemId == (other as? TripItem)?.itemId

    override fun getDiffCallback(): Function1<ListItem, Any> = SwitchFunction(15)

    override fun id(): String = itemId

}
