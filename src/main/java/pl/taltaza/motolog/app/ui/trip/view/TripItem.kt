/*
 * Describes a list row that uses the item_trip layout, with the layout's resource id as its id and
 * its binding made by ViewBindingFactory.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ViewBindingFactory
import app.recycler.ListItem

class TripItem : ListItem {
    override fun id(): String = R.layout.item_trip.toString()

    override fun getLayoutRes(): Int = R.layout.item_trip

    override val factory: Any? get() = ViewBindingFactory(21)

    /**
     * Returns true for any other item, whatever its type or content.
     */
    override fun isSameItem(other: ListItem): Boolean = true
}
