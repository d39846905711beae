/*
 * Builds currentVehicle once, at construction, from the vehicle holder's vehicleIdStream passed
 * through a DispatchingCallback.
 */
package app.ui.form

import app.screen.FinancesFunction
import app.stats.VehiclePresenter
import app.ui.vehicle.DispatchingCallback
import javax.inject.Inject
import vehicle.VehicleRepository

class CurrentVehicleSource @Inject constructor(
    val vehicleDao: VehicleRepository,
    val currentVehicleHolder: VehiclePresenter
) : UnitsPresenter {

    val currentVehicle = currentVehicleHolder
        .vehicleIdStream
        .A(DispatchingCallback(FinancesFunction(18), 5))
}
