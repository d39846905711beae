package pl.taltaza.motolog.app.ui.common

import javax.inject.Inject
import vehicle.VehicleRepository
import io.reactivex.Observable
import app.stats.VehiclePresenter
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleSelectionModel @Inject constructor(
    vehicleDao: VehicleRepository,
    val currentVehicleHolder: VehiclePresenter
) {
    val vehicles: Observable<Vehicle>

    init {
        // vehicles is the selected vehicle's stream and is assigned once, at construction.
        vehicles = currentVehicleHolder.vehicleIdStream.toObservable()
    }
}
