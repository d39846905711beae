package app.report.trip

import app.finance.TripReportHelper
import app.fuel.PreferenceStore
import app.di.factory.TripReportRepository
import app.stats.ProviderMarker
import app.trip2.TripDetailsHolder
import app.stats.VehiclePresenter
import app.stats2.StatsStore
import app.ui.actions.TimelineViewModel
import javax.inject.Inject

class TripListPresenter @Inject constructor(
    tripDetHolder: ProviderMarker,
    val rxPref: PreferenceStore,
    currentVehicleHolder: VehiclePresenter,
    val tripReportDefDao: TripReportRepository,
    val timelineTripItemPresenter: TimelineViewModel,
    val tripFilterPresenter: StatsStore
) : TimelineViewModel by timelineTripItemPresenter, StatsStore by tripFilterPresenter {

    /**
     * The vehicle stream is mapped through TripFilterHandler kind 1. Dispatcher kind 8 routes
     * apply there, and TripReportHelper kind 7 joins the result with the trip details.
     */
    val tripsFlowable = Q4.h_2.l(
            (tripDetHolder as TripDetailsHolder).tripDetailsStream,
            currentVehicleHolder.vehicleIdStream.H(CallbackDispatcher(TripFilterHandler(this, 1), 8)),
            TripReportHelper(this, 7)
    )

    companion object {

        // Preference key shared by the merge menu action and the filter toggle. Filters saved
        // under an earlier key are not read.
        const val FILTER_KEY = "TRIP_FILTER"

    }

}
