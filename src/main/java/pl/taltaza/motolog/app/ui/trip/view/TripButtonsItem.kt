/*
 * Describes the trip screen's button row as a list item whose id is the string form of its layout
 * resource, so every instance shares one id.
 */
package pl.taltaza.motolog.app.ui.trip.view

import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ViewBindingFactory
import app.recycler.ListItem

class TripButtonsItem : ListItem {
    override fun id() = R.layout.trip_details_buttons.toString()

    /**
     * Returns true whatever item it is compared with.
     */
    override fun isSameItem(other: ListItem): Boolean {
        return true
    }

    override fun createItemFunction() = ViewBindingFactory(22)

    override val layoutResId get() = R.layout.trip_details_buttons
}
