package vehiclelist

import app.stats.ServiceMarker
import io.reactivex.Flowable
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import javax.inject.Inject

/**
 * The holder of the vehicles the timeline and the vehicle list show (their vehicleDetHolder): the
 * user's vehicles from the vehicle repository.
 */
class VehicleDetHolder @Inject constructor(
    vehicleDao: VehicleRepository
) : ServiceMarker, VehicleDetailsHolder {

    override val vehicleDetailsStream: Flowable<List<Vehicle>> = vehicleDao.observeVehicles()

    override fun onEnterBackground() {
    }
}
