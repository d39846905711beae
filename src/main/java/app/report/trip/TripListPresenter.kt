package app.report.trip

import app.fuel.PreferenceStore
import app.di.factory.TripReportRepository
import app.detail.TripListItem
import app.stats.tripRecords
import app.ui.settings.DisplaySettingsType
import io.reactivex.functions.Function4
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import app.stats.ProviderMarker
import app.trip2.TripDet
import app.recycler.ListItem
import app.trip2.TripDetailsHolder
import app.stats.VehiclePresenter
import app.stats2.StatsStore
import app.ui.actions.TimelineViewModel
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import javax.inject.Inject
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.report.TripFilter

class TripListPresenter @Inject constructor(
    tripDetHolder: ProviderMarker,
    val rxPref: PreferenceStore,
    currentVehicleHolder: VehiclePresenter,
    val tripReportDefDao: TripReportRepository,
    val timelineTripItemPresenter: TimelineViewModel,
    val tripFilterPresenter: StatsStore
) : TimelineViewModel by timelineTripItemPresenter, StatsStore by tripFilterPresenter {

    /**
     * The vehicle stream was mapped through TripFilterHandler kind 1 (the vehicle's trip report
     * definition, then TripViewDispatcher kind 12: the "TRIP_FILTER" date boundaries read from a
     * TripReportLoader's database), and the merged combiner TripReportHelper kind 7 joined the
     * result with the trip details into the rows and a scroll position. TripReportLoader, its
     * dateRestrictedDbBoundaries and the combiner's body are lost, so the list shows each trip
     * detail as a row, narrowed by the stored filter, and leaves the scroll where it is.
     */
    val tripsFlowable: Flowable<Any> = Flowable.combineLatest((tripDetHolder as TripDetailsHolder).tripDetailsStream,
            // the trip filter stored under FILTER_KEY narrows the rows while it is enabled.
            rxPref.getTripFilterPref(FILTER_KEY).asObservable().toFlowable(BackpressureStrategy.LATEST),
            rxPref.filteredStatsFlow(FILTER_KEY, 0L, 0L).toFlowable(BackpressureStrategy.LATEST),
            // each trip's rows as the trip display settings choose them
            rxPref.getDisplaySettingsPref(DisplaySettingsType.TRIP).asObservable().toFlowable(BackpressureStrategy.LATEST),
            Function4<List<TripDet>, TripFilter, StatPeriod, DisplaySettings, List<ListItem>> { trips, filter, period, settings -> filter.statPeriod = period
                // an enabled filter shows its form row first
                listOfNotNull<ListItem>(TripFilterItem(FILTER_KEY, filter).takeIf { filter.enabled }) + tripRecords(settings, trips.filter { filter.matches(it) }).map { TripListItem(it) } })
            .map<Any> { items -> Pair(items, null as Int?) }

    companion object {

        // Preference key shared by the merge menu action and the filter toggle. Filters saved
        // under an earlier key are not read.
        const val FILTER_KEY = "TRIP_FILTER"

    }

}
