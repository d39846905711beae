/*
 * Supplies the list screen with rows for the selected vehicle. Each vehicle from the selection
 * model starts a new combined query of its auto modes and trip modes on the io scheduler, and
 * switchMap drops the queries of the previous vehicle. The combiner receives this presenter to
 * reach its formatter.
 */
package pl.taltaza.motolog.app.ui.tripautomode.list

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.BaseSpinnerPresenter
import pl.taltaza.motolog.app.ui.common.VehicleSelectionModel
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.trips.TripAutoModeRepository
import app.tripmode.TripModeRepository

class TripAutoModeListPresenter @Inject constructor (
        val tripAutoModeDao: TripAutoModeRepository,
        val tripModeDao: TripModeRepository,
        installationId: String,
        val tripAutoModeDetailProvider: TripAutoModeFormatter,
        spinnerVehiclePresenter: VehicleSelectionModel
) : BaseSpinnerPresenter(spinnerVehiclePresenter) {

    /**
     * BUFFER keeps every vehicle change when downstream is slow.
     */
    val tripAutoModeItems = spinnerVehiclePresenter.vehicles
            .toFlowable(BackpressureStrategy.BUFFER)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .switchMap { vehicle: Vehicle ->
                // combineLatest emits only after both streams have emitted, then on every change.
                Flowable.combineLatest(
                        tripAutoModeDao.observeByVehicle(vehicle.id).map { it as List<TripAutoMode> },
                        tripModeDao.observeTripModes(vehicle.id).map { it as List<TripMode> },
                        TripAutoModeItemCombiner(this, vehicle))
            }

    /**
     * createSource hands back this single-item stream, which holds the auto mode repository.
     */
    val source: Flowable<*> = Flowable.just(tripAutoModeDao)

    override fun createSource(): Flowable<*> = source
}
