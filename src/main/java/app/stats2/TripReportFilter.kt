/*
 * Forwards every StatsStore call unchanged to the injected tripFilterPresenter store, so all
 * report state lives there. This class adds only a trip-report filter stream. Its key
 * "TRIP_REPORT_FILTER" is not listed in TripReportPresenter.saveTimestamp, so it falls through to
 * the "TRIPS" period prefs.
 */
package app.stats2

import app.fuel.PreferenceStore
import app.report.trip.TripFilterItem
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import pl.taltaza.motolog.common.model.report.StatPeriod

class TripReportFilter @Inject constructor(rxPref: PreferenceStore,
                                           val tripFilterPresenter: StatsStore) :
    StatsStore, ReportStatsStore {

    /**
     * Emits a one-item list each time the stored trip filter under this key changes, and tags the
     * item with the same key so consumers can tell the report apart.
     */
    val filter = rxPref.getTripFilterPref("TRIP_REPORT_FILTER").asObservable().map { listOf(TripFilterItem("TRIP_REPORT_FILTER", it)) }

    override fun getObserveTrips(): PublishSubject<Any> {
        return tripFilterPresenter.observeTrips
    }

    /**
     * The store decides which period prefs this key touches, so passing another report's key here
     * would write that report's range.
     */
    override fun saveTimestamp(key: String, timestamp: Long) {
        return tripFilterPresenter.saveTimestamp(key, timestamp)
    }

    override fun getStatsSummary(): Flowable<*> {
        return tripFilterPresenter.statsSummary
    }

    override fun saveFilterPeriod(key: String, statPeriod: StatPeriod) {
        tripFilterPresenter.saveFilterPeriod(key, statPeriod)
    }

    override fun getCurrentVehicleId(): Int? {
        return tripFilterPresenter.currentVehicleId
    }

    override fun setSelectedVehicleId(id: Int?) {
        tripFilterPresenter.setSelectedVehicleId(id)
    }

    override fun getLoadCounts(): Observable<Any> {
        return tripFilterPresenter.loadCounts
    }

    override fun getObserveFilters(): PublishSubject<Any> {
        return tripFilterPresenter.observeFilters
    }

    override fun getLoadSummaries(): Observable<*> {
        return tripFilterPresenter.loadSummaries
    }

    override fun setSyncTime(e: Long) {
        tripFilterPresenter.setSyncTime(e)
    }

}
