/*
 * Routes values from the fragment's Rx streams to UI actions. The kind chosen at construction
 * decides how each value is cast and used. Lists go to the fragment's adapter, while click and
 * create events become calls to openTripAutoModeEdit for the holder's vehicle.
 */
package pl.taltaza.motolog.app.ui.tripautomode.list

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.fuel.ActivityNavigator
import items.VehicleTripItem
import pl.taltaza.motolog.app.ui.common.VehicleHolder
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle

// Kind 0 fills the list, kind 1 opens a clicked item, any other kind opens the emitted trip auto mode.
class TripAutoModeListEventHandler(val fragment: TripAutoModeListFragment, val kind: Int) : Function1<Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val list = value as List<VehicleTripItem>
                // The adapter is attached only if none is set yet, so an existing one is kept;
                // setItems then replaces its rows.
                if ((fragment.binding.first as RecyclerView).adapter == null) {
                    (fragment.binding.first as RecyclerView).adapter = fragment.tripAutoModeListAdapter
                }

                fragment.tripAutoModeListAdapter.setItems(list)
            }
            1 -> {
                val holder = value as VehicleHolder
                val navigator: ActivityNavigator = fragment.navigationHelper
                val activity: FragmentActivity? = fragment.activity
                val vehicle: Vehicle = holder.vehicle
                // For a clicked row, extra holds the VehicleTripItem, so its auto mode is the one
                // passed on.
                navigator.openTripAutoModeEdit(activity, vehicle, (holder.extra as VehicleTripItem).tripAutoMode)
            }
            else -> {
                val holder = value as VehicleHolder
                val navigator: ActivityNavigator = fragment.navigationHelper
                val activity: FragmentActivity? = fragment.activity
                val vehicle: Vehicle = holder.vehicle
                // Here extra may be null and is passed through as is; the fragment's kind 2 create
                // events take this branch.
                navigator.openTripAutoModeEdit(activity, vehicle, holder.extra as TripAutoMode?)
            }
        }
    }
}
