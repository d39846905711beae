package app.stats2

import Q4.s_2
import app.fuel.PreferenceStore
import app.mapping.StatsMapper
import app.ui.stats.SwitchingCallback
import f5.G_2
import javax.inject.Inject
import pl.taltaza.motolog.common.model.report.StatPeriod

/**
 * Every Selector call is forwarded unchanged to tripFilterPresenter; this class adds only its own
 * filter, read from the TRIP_REPORT_FILTER preference.
 */
class TripReportFilter @Inject constructor(rxPref: PreferenceStore,
                                           private val tripFilterPresenter: Selector) :
    Selector, TripFilterOwner {

    /**
     * TripReportPresenter.saveTimestamp has no branch for this key, so its custom periods always
     * go to the default TRIPS prefs.
     */
    val filter = G_2(rxPref.filteredStatsFlow("TRIP_REPORT_FILTER", 0L, 0L),
        SwitchingCallback(StatsMapper(4), 27), 2)

    override fun observeTrips(): s5.f<Any> {
        return tripFilterPresenter.observeTrips()
    }

    override fun saveTimestamp(key: String, timestamp: Long) {
        return tripFilterPresenter.saveTimestamp(key, timestamp)
    }

    override fun statsSummary(): Q4.h_2<*> {
        return tripFilterPresenter.statsSummary()
    }

    override fun saveFilterPeriod(key: String, statPeriod: StatPeriod) {
        tripFilterPresenter.saveFilterPeriod(key, statPeriod)
    }

    override fun currentVehicleId(): Int? {
        return tripFilterPresenter.currentVehicleId()
    }

    override fun setSelectedVehicleId(id: Int?) {
        tripFilterPresenter.setSelectedVehicleId(id)
    }

    override fun loadCounts(): s_2<Any> {
        return tripFilterPresenter.loadCounts()
    }

    override fun observeFilters(): s5.f<Any> {
        return tripFilterPresenter.observeFilters()
    }

    override fun loadSummaries(): s_2<Long> {
        return tripFilterPresenter.loadSummaries()
    }

    override fun setSyncTime(e: Long) {
        tripFilterPresenter.setSyncTime(e)
    }

}
