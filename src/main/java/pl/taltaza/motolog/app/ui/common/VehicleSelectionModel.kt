package pl.taltaza.motolog.app.ui.common

import javax.inject.Inject
import vehicle.VehicleRepository
import mapper.MapperFunction
import stream.StreamOperator
import app.stats.VehiclePresenter

class VehicleSelectionModel @Inject constructor(
    vehicleDao: VehicleRepository,
    val currentVehicleHolder: VehiclePresenter
) {
    val vehicles: StreamOperator

    init {
        currentVehicleHolder.currentVehicle.latest()
        val mapper = FunctionAdapter(MapperFunction(28), 22)
        // vehicles is derived from vehicleUpdates through the mapper and is assigned once, at
        // construction.
        vehicles = StreamOperator(currentVehicleHolder.vehicleUpdates.transform(mapper), 6)
    }
}
