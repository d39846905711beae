/*
 * A list row holding a trip filter; every instance returns the same id, and content sameness rests
 * only on tripFilter equality, not on name.
 */
package app.report.trip

import app.billing.DispatchFunction
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.report.TripFilter

class TripFilterItem(
    val name: String,
    val tripFilter: TripFilter
) : ListItem {

    override fun id(): String {
        return "TripListTripFilterItem"
    }

    override fun isContentSame(other: ListItem): Boolean {
        // Any row that is not a TripFilterItem gives null here, so the result is false.
        return tripFilter == (other as? TripFilterItem)?.let { it.tripFilter }
    }

    override fun holderFactory() = DispatchFunction(9)

    override fun getLayoutRes() = R.layout.item_trip_list_filter_trip

}
