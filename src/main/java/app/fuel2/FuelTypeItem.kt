package app.fuel2

import app.dispatch.DispatchFunction
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/**
 * List item for fuel type selection.
 */
open class FuelTypeItem : ListItem {
    final override val layoutRes: Int
        get() = R.layout.item_fuel_type

    final override fun createHandler(): (Any?) -> Any = DispatchFunction(11)

    final override fun id(): String = layoutRes.toString()

    /**
     * This matches any other item. id() is the same for every instance because it is the layout
     * resource.
     */
    final override fun isSameItem(other: ListItem): Boolean = true
}
