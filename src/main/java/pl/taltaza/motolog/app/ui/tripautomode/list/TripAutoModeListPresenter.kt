package pl.taltaza.motolog.app.ui.tripautomode.list

import c5.S_2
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
        val tripAutoModeDetailProvider: TripAutoModeDetailProvider,
        spinnerVehiclePresenter: VehicleSelectionModel
) : BaseSpinnerPresenter(spinnerVehiclePresenter) {

    /**
     * Items are derived from the vehicles stream, so each vehicle selection rebuilds the list, and
     * BUFFER keeps every emission.
     */
    val tripAutoModeItems = spinnerVehiclePresenter.vehicles
            .O(Q4.a_2.BUFFER)
            .B(r5.a_2.c)
            .H(DelegatingCallback(DispatchLambda(this, 13), 29))

    /**
     * Built once from the dao; createSource returns this same instance every time.
     */
    val source: S_2<*> = Q4.h_2.z(tripAutoModeDao)

    override fun createSource(): S_2<*> = source
}
