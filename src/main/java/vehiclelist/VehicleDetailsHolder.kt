package vehiclelist

import io.reactivex.Flowable
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * The holder of the vehicles the timeline shows (the vehicleDetHolder the presenters are given).
 */
interface VehicleDetailsHolder {

    val vehicleDetailsStream: Flowable<List<Vehicle>>
}
