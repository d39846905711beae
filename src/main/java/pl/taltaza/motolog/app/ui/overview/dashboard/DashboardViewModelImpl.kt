package pl.taltaza.motolog.app.ui.overview.dashboard

import app.fuel.PreferenceStore
import app.lifecycle.LifecycleObserverBase
import app.recycler.ListItem
import app.stats.VehiclePresenter
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import ui.StatsModelProvider

/**
 * The dashboard's presenter (callers name it DashboardPresenter). Its streams are bound by the
 * fragment with toObservable(), so each ends at the next pause.
 */
class DashboardViewModelImpl @Inject constructor(
    val currentVehicleHolder: VehiclePresenter,
    val statsModelProvider: StatsModelProvider,
    val rxPref: PreferenceStore
) : LifecycleObserverBase() {

    var lastRequestTime: Long = 0L

    /**
     * The stat groups of the current vehicle (ui.StatsModelProvider), fed while resumed.
     */
    val statGroups: BehaviorProcessor<List<ListItem>> = BehaviorProcessor.createDefault(emptyList())

    /** A stat group id whose custom period is to be picked; opens the start picker. */
    val filterSubject: PublishSubject<String> = PublishSubject.create()

    /** The picked start of a custom period; opens the end picker seeded with it. */
    val periodSubject: PublishSubject<Long> = PublishSubject.create()

    /** The start picked for the custom period. */
    var lastUpdate: Long = 0L

    /** The stat group whose custom period is being picked (the period popup sets it). */
    var periodKey: String = ""

    /** Edit requests of a trip report row: (vehicle, report). */
    val tripReportPresenter = ReportEditRequests()

    class ReportEditRequests {
        /** Opens the trip report edit screen. */
        val noteField: PublishSubject<Pair<Vehicle, TripReportDef>> = PublishSubject.create()

        /** Opens the fiscal settings of the report. */
        val endDateField: PublishSubject<Pair<Vehicle, TripReportDef>> = PublishSubject.create()
    }

    /**
     * Follows the current vehicle and switches to its stats. Each stats emission updates
     * lastRequestTime. The chain is bound to the presenter lifecycle.
     */
    override fun onResume() {
        currentVehicleHolder.vehicleIdStream.observeOn(Schedulers.io())
            .switchMap { vehicle -> statsModelProvider.observeStats(vehicle) }
            .map { stats ->
                lastRequestTime = System.currentTimeMillis()
                stats
            }
            .`as`(toObservable())
            .subscribe(statGroups)
    }

    /**
     * TRIPS, REGION and COSTS_SUMMARY keep the period inside a stored report filter. Any other
     * type stores the period in a preference keyed by the type name.
     */
    fun applyPeriod(reportType: String, period: StatPeriod) {
        val filterKey = when (reportType) {
            "TRIPS" -> "TRIP_REPORT_FILTER"
            "REGION" -> "REGION_REPORT_FILTER"
            "COSTS_SUMMARY" -> "FINANCES_REPORT_TRIP_FILTER"
            else -> {
                rxPref.getStatPeriodPref(reportType).set(period)
                return
            }
        }
        val filterPref = rxPref.getTripFilterPref(filterKey)
        val filter = filterPref.get()
        filter.statPeriod = period
        filterPref.set(filter)
    }

}
