package app.ralveria

import app.dal.fill.FillRepository
import app.stats.LifecycleCallbacks
import app.stats.VehiclePresenter
import io.reactivex.Flowable
import javax.inject.Inject

/**
 * The holder of the fill details the timeline and the fill list show (their fillDetHolder): the
 * fill-ups of the current vehicle, each with its vehicle.
 */
class FillDetHolder @Inject constructor(
    currentVehicleHolder: VehiclePresenter,
    fillRepository: FillRepository
) : LifecycleCallbacks, FillDetailsHolder {

    override val fillDetailsStream: Flowable<List<FillDetail>> = currentVehicleHolder.vehicleIdStream.switchMap { vehicle ->
        fillRepository.observeItems(vehicle.id).map { fills -> fills.map { FillDetail(it, vehicle) } }
    }

    override fun onEnterBackground() {
    }
}
