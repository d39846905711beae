/*
 * Describes a list row that inflates view_trips and uses that layout id as its id. Because
 * isSameItem always returns true, any two such rows count as the same item.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.view.View
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ViewBindingFactory
import app.recycler.BaseViewHolder
import app.recycler.ListItem

class TripRowItem : ListItem {

    override fun getLayoutRes(): Int {
        return R.layout.view_trips
    }

    override fun createBinder(): Any? {
        return ViewBindingFactory(20)
    }

    override fun id(): String {
        return R.layout.view_trips.toString()
    }

    override fun isSameItem(other: ListItem): Boolean {
        return true
    }
}
