/*
 * Routes each value from the fragment's subscriptions to one UI action, chosen by the kind fixed
 * at construction. Kind 0 fills the list, kinds 1 and 2 open the trip mode editor, and any other
 * kind opens the automatic trip mode list. Each branch casts the payload to the type its stream
 * carries, so pairing a kind with the wrong stream throws ClassCastException.
 */
package pl.taltaza.motolog.app.ui.tripmode.list

import androidx.recyclerview.widget.RecyclerView
import pl.taltaza.motolog.app.ui.common.VehicleHolder
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import viewmodels.TripModeInfoVM2 as AutoTripItem

internal class TripModeListHandler(
        private val kind: Int, private val fragment: TripModeListFragment) : (Any) -> Unit {

    override fun invoke(payload: Any) {
        when (kind) {
            0 -> with(fragment) {
                if ((binding.first as RecyclerView).adapter == null) (binding.first as RecyclerView).adapter = tripModeListAdapter
                tripModeListAdapter.setItems(payload as List<AutoTripItem>)
            }
            1 -> payload.let {
                it as VehicleHolder
                fragment.navigationHelper.openTripModeEdit(fragment.activity, it.vehicle, (it.extra as AutoTripItem).tripMode)
            }
            2 -> payload.let {
                it as VehicleHolder
                // A null extra is passed through as is. Kind 1, by contrast, always reads tripMode
                // from the clicked row item.
                fragment.navigationHelper.openTripModeEdit(fragment.activity, it.vehicle, it.extra as TripMode?)
            }
            else -> {
                fragment.navigationHelper.openTripAutoModeList(fragment.activity, payload as Vehicle)
            }
        }
    }
}
