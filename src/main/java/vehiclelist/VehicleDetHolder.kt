package vehiclelist

import app.stats.ServiceWrapper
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
) : ServiceWrapper, VehicleDetailsHolder {

    override val vehicleDetailsStream: Flowable<List<Vehicle>> = vehicleDao.observeVehicles()

    /** The stat snapshots were made by the stats engine (app/stats/VehicleDashboardViewModel), which stays out: none. */
    override val billsRelay: Flowable<Any> = Flowable.just(emptyList<Any>())

    override fun onEnterBackground() {
    }
}
