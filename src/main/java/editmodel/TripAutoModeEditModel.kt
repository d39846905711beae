package editmodel

import pl.taltaza.motolog.app.ui.common.VehicleCallback
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * The edit model of the auto mode form: the vehicle, the auto mode being edited and the vehicle's
 * trip modes offered in the mode spinner. Choosing another vehicle moves the auto mode to it.
 */
class TripAutoModeEditModel(
    @JvmField var vehicle: Vehicle,
    @JvmField val tripAutoMode: TripAutoMode,
    @JvmField var tripModes: List<TripMode>
) : VehicleCallback {

    override fun onVehicleSelected(item: Vehicle) {
        vehicle = item
        tripAutoMode.vehicleId = item.id
    }
}
