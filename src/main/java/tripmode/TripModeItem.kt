package tripmode

import pl.taltaza.motolog.app.ui.common.VehicleCallback
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * The edit model of the trip mode form: the mode being edited. Choosing another vehicle in the
 * toolbar spinner moves the mode to that vehicle.
 */
class TripModeItem(@JvmField val value: TripMode) : VehicleCallback {

    @JvmField var vehicle: Vehicle? = null

    override fun onVehicleSelected(item: Vehicle) {
        vehicle = item
        value.vehicleId = item.id
    }
}
