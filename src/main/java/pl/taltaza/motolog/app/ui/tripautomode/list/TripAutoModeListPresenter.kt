package pl.taltaza.motolog.app.ui.tripautomode.list

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import tripreport.DispatchLambda
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.BaseSpinnerPresenter
import pl.taltaza.motolog.app.ui.common.VehicleSelectionModel
import pl.taltaza.motolog.app.ui.trip.view.DelegatingCallback
import tripautomodes.TripAutoModeDao
import app.tripmode.TripModeRepository

class TripAutoModeListPresenter @Inject constructor (
        val tripAutoModeDao: TripAutoModeDao,
        val tripModeDao: TripModeRepository,
        installationId: String,
        val tripAutoModeDetailProvider: TripAutoModeFormatter,
        spinnerVehiclePresenter: VehicleSelectionModel
) : BaseSpinnerPresenter(spinnerVehiclePresenter) {

    /**
     * Items are derived from the vehicles stream, so each vehicle selection rebuilds the list, and
     * BUFFER keeps every emission.
     */
    val tripAutoModeItems = spinnerVehiclePresenter.vehicles
            .toFlowable(BackpressureStrategy.BUFFER)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .switchMap(DelegatingCallback(DispatchLambda(this, 13), 29))

    /**
     * Built once from the dao; createSource returns this same instance every time.
     */
    val source: Flowable<*> = Flowable.just(tripAutoModeDao)

    override fun createSource(): Flowable<*> = source
}
