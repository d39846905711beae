/*
 * Supplies the fragment with a live list of trip mode rows for the selected vehicle, plus a
 * subject for add requests. tripModes follows spinnerVehiclePresenter.vehicles. For each vehicle
 * it maps the repository's stream of trip modes through tripModeDetailProvider into row view
 * models. tripModeSource wraps the repository as the base class's source.
 */
package pl.taltaza.motolog.app.ui.tripmode.list

import app.tripmode.TripModeRepository
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.BaseSpinnerPresenter
import pl.taltaza.motolog.app.ui.common.VehicleSelectionModel
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class TripModeListPresenter @Inject constructor(
        val tripModeDao: TripModeRepository,
        val tripModeDetailProvider: TripModeInfoBuilder,
        spinnerVehiclePresenter: VehicleSelectionModel) : BaseSpinnerPresenter(spinnerVehiclePresenter) {

    /**
     * switchMap drops the previous vehicle's repository stream when another vehicle is selected,
     * so rows from two vehicles are never mixed. BUFFER keeps every vehicle change until it is
     * consumed.
     */
    val tripModes: Flowable<*> = spinnerVehiclePresenter.vehicles
            .toFlowable(BackpressureStrategy.BUFFER)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .switchMap { vehicle: Vehicle ->
                // One row (TripModeInfoVM2) per trip mode of the vehicle.
                tripModeDao.observeTripModes(vehicle.id)
                        .map { modes -> modes.map { tripModeDetailProvider.buildViewModel(vehicle, it as TripMode) } }
            }

    val tripModeSource: Flowable<TripModeRepository> = Flowable.just(tripModeDao)

    override fun createSource(): Flowable<*> = tripModeSource

    /**
     * A PublishSubject keeps nothing, so an add tap made while no subscription exists is dropped.
     */
    val refreshSubject = io.reactivex.subjects.PublishSubject.create<Any>()

}
