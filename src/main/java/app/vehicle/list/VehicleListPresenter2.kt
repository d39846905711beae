package app.vehicle.list

import io.reactivex.Flowable
import search.SearchPresenter
import vehiclelist.TimelineVehicleItemPresenter

/**
 * What the vehicle list screen (VehicleListActivity, VehicleListFragment) reads from its presenter,
 * VehicleSearchPresenter: the vehicle rows filtered by the search query, the rows' events and the
 * search state.
 */
interface VehicleListPresenter2 {
    /** The search action view's state (open, text fully visible). */
    val searchPresenter: SearchPresenter

    /** The vehicle cards' events. */
    val timelinePresenter: TimelineVehicleItemPresenter

    /** The vehicle rows the list shows, filtered by the query. */
    val results: Flowable<List<Any>>

    /** The search text as typed. */
    fun onQueryTextChange(text: String)
}
