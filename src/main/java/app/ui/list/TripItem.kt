/*
 * Describes one trip row in a list, identified and compared only by its item id.
 */
package app.ui.list

import pl.taltaza.motolog.app.R

import app.recycler.ListItem

class TripItem(val itemId: String) : ListItem {

    override fun layoutRes() = R.layout.item_trip_model

    /**
     * Any other ListItem type never matches, since the safe cast yields null.
     */
    override fun sameContentAs(other: ListItem): Boolean =
        itemId == (other as? TripItem)?.itemId

    override fun viewHolderFactory(): Any = { parent: android.view.ViewGroup -> TripItemHolder(parent) }

    override fun id(): String = itemId

}
