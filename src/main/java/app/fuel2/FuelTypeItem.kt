package app.fuel2

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.taltaza.motolog.app.databinding.ItemFuelTypeBinding
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/**
 * List item for fuel type selection.
 */
open class FuelTypeItem : ListItem {
    final override fun layoutRes(): Int = R.layout.item_fuel_type

    // The row's holder factory (kind 11 of the merged app.dispatch.DispatchFunction, lost): the fuel
    // entries' FuelEntriesViewHolder.
    final override fun createHandler(): (Any?) -> Any = { parent ->
        parent as ViewGroup
        FuelEntriesViewHolder(ItemFuelTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    final override fun id(): String = layoutRes().toString()

    /**
     * This matches any other item. id() is the same for every instance because it is the layout
     * resource.
     */
    final override fun isSameItem(other: ListItem): Boolean = true
}
