package app.ralveria

import app.dal.fill.FillRepository
import app.stats.FuelStatistics
import app.stats.LifecycleCallbacks
import app.stats.VehiclePresenter
import io.reactivex.Flowable
import javax.inject.Inject
import pl.taltaza.motolog.common.model.fill.Fill

/**
 * The holder of the fill details the timeline and the fill list show (their fillDetHolder): the
 * fill-ups of the current vehicle, each with its vehicle.
 */
class FillDetHolder @Inject constructor(
    currentVehicleHolder: VehiclePresenter,
    fillRepository: FillRepository
) : LifecycleCallbacks, FillDetailsHolder {

    override val fillDetailsStream: Flowable<List<FillDetail>> = currentVehicleHolder.vehicleIdStream.switchMap { vehicle ->
        fillRepository.observeItems(vehicle.id).map { fills ->
            // the consumption between full fills, computed over the fills newest (highest mileage) first.
            val statistics = FuelStatistics(vehicle, fills.sortedWith(compareByDescending<Fill> { it.mileage }.thenByDescending { it.date }))
            fills.map { FillDetail(it, vehicle, 0.0, statistics.summariesByVehicle[it.id]?.values?.firstOrNull()?.averageConsumption ?: 0.0) }
        }
    }

    override fun onEnterBackground() {
    }
}
