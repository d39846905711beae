package pl.taltaza.motolog.app.ui.tripmode.list

import L7.TripModeRepository
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import c5.S_2
import javax.inject.Inject
import tripreport.DispatchLambda
import pl.taltaza.motolog.app.ui.common.BaseSpinnerPresenter
import pl.taltaza.motolog.app.ui.common.VehicleSelectionModel
import pl.taltaza.motolog.app.ui.tripmode.edit.FunctionAdapter

class TripModeListPresenter @Inject constructor(
        val tripModeDao: TripModeRepository,
        val tripModeDetailProvider: TripModeInfoBuilder,
        spinnerVehiclePresenter: VehicleSelectionModel) : BaseSpinnerPresenter(spinnerVehiclePresenter) {

    /**
     * switchMap keeps only the latest vehicle's trip-mode query active, and BUFFER keeps every
     * vehicles emission, without bound, until it is consumed.
     */
    val tripModes: Flowable<*> = spinnerVehiclePresenter.vehicles
            .toFlowable(BackpressureStrategy.BUFFER)
            .B(r5.a_2.c)
            .switchMap(FunctionAdapter(DispatchLambda(this, 16), 16))

    val tripModeSource: S_2 = Flowable.z(tripModeDao)

    override fun createSource(): S_2 = tripModeSource

    /**
     * The fragment's add menu item emits into this subject.
     */
    val refreshSubject = s5.f()

}
