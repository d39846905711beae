package pl.taltaza.motolog.app.ui.overview.dashboard

import app.fuel.PreferenceStore
import app.lifecycle.LifecycleObserverBase
import app.recycler.ListItem
import app.stats.VehiclePresenter
import app.di.factory.TripReportRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.BehaviorProcessor
import java.util.Locale
import org.threeten.bp.ZoneId
import pl.taltaza.motolog.common.model.report.TripReportConfig
import tripreport.TripReportPresenter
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
    val rxPref: PreferenceStore,
    val tripReportRepository: TripReportRepository,
    val reportFiles: TripReportPresenter
) : LifecycleObserverBase() {

    var lastRequestTime: Long = 0L

    /** The stat groups' chart preferences (the chart cards' spinners). */
    val statsPreferences: PreferenceStore get() = rxPref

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

    /** The trips and regions groups' report state and the trips group's report popup. */
    val tripReportPresenter = ReportEditRequests()

    inner class ReportEditRequests {
        /** Opens the trip report edit screen: (vehicle, report). */
        val noteField: PublishSubject<Pair<Vehicle, TripReportDef>> = PublishSubject.create()

        /** Opens the fiscal settings of the report: (vehicle, report). */
        val endDateField: PublishSubject<Pair<Vehicle, TripReportDef>> = PublishSubject.create()

        /** Whether the regions (summaryField) and trips (startDateField) report filters are on: their filter buttons' icons. */
        val summaryField: Observable<Boolean> = rxPref.getTripFilterPref("REGION_REPORT_FILTER").asObservable().map { it.enabled }
        val startDateField: Observable<Boolean> = rxPref.getTripFilterPref("TRIP_REPORT_FILTER").asObservable().map { it.enabled }

        /** The regions (tagSource) and trips (vehicleSource) groups' upgrade texts; an empty text hides the offer. */
        val tagSource: PublishSubject<String> = PublishSubject.create()
        val vehicleSource: PublishSubject<String> = PublishSubject.create()

        /**
         * Asks for the current vehicle's trip report as a [reportType] file ("pdf", "xls", "xlsx"): its definition, over
         * the trips the trips report filter lets through in that filter's period.
         */
        fun showMessage(reportType: String) = withReport { vehicle, def ->
            val filter = rxPref.getTripFilterPref("TRIP_REPORT_FILTER").get()
            val period = filter.statPeriod
            period.updateFromTo(vehicle.purchaseDate, def.fiscalYearStartInUtc, rxPref.getPeriodCustomStartPref("TRIPS").get(), rxPref.getPeriodCustomEndPref("TRIPS").get())
            reportFiles.requestReport(TripReportConfig(vehicle.id, period.from, period.to, filter, ZoneId.systemDefault().id, Locale.getDefault().toLanguageTag(),
                def.headerText, def.title, def.columns, def.totalText, reportType, def.fiscalYearStartInUtc, def.rates, def.reimTags, def.tagRates),
                def.title.ifEmpty { vehicle.name })
        }
    }

    /** The report popup's edit entry: opens the current vehicle's trip report on its edit screen. */
    fun refresh() = withReport { vehicle, def -> tripReportPresenter.noteField.onNext(vehicle to def) }

    /** The report popup's fiscal entry: opens the fiscal settings of the current vehicle's trip report. */
    fun goBack() = withReport { vehicle, def -> tripReportPresenter.endDateField.onNext(vehicle to def) }

    private fun withReport(action: (Vehicle, TripReportDef) -> Unit) {
        currentVehicleHolder.vehicleIdStream.firstElement()
            .flatMap { vehicle -> tripReportRepository.createTripReport(vehicle).firstElement().map { vehicle to it } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (vehicle, def) -> action(vehicle, def) }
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
