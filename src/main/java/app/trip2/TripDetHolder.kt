package app.trip2

import app.report.trip.TripReportFactory
import app.stats.ProviderMarker
import app.stats.VehiclePresenter
import io.reactivex.Flowable
import javax.inject.Inject

/**
 * The holder of the trip details the timeline and the trip list show (their tripDetHolder): the
 * current vehicle's trips, each built into its details by TripReportFactory.
 */
class TripDetHolder @Inject constructor(
    currentVehicleHolder: VehiclePresenter,
    tripReportFactory: TripReportFactory
) : ProviderMarker, TripDetailsHolder {

    override val tripDetailsStream: Flowable<List<TripDet>> =
        currentVehicleHolder.vehicleIdStream.switchMap { tripReportFactory.observeVehicleTripReport(it, null) }

    override fun onEnterBackground() {
    }
}
