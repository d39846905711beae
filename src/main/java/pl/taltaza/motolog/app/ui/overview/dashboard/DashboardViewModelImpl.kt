package pl.taltaza.motolog.app.ui.overview.dashboard

import javax.inject.Inject
import pl.taltaza.motolog.app.bl.CurrentVehicleHolder
import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl
import pl.taltaza.motolog.common.model.report.StatPeriod
import preferences.RxPreferences
import report.TripReportPresenter
import ui.StatsModelProvider

class DashboardViewModelImpl @Inject constructor(
    val currentVehicleHolder: CurrentVehicleHolder,
    val statsModelProvider: StatsModelProvider,
    val rxPref: RxPreferences,
    val tripReportPresenter: TripReportPresenter
) : MPresenterImpl(), DashboardPresenterBinder, TripReportPresenter by tripReportPresenter {

    var lastRequestTime: Long = 0L
    val reportSubject = qb.f_2<Any>()
    val errorSubject = qb.f_2<Any>()
    var chartTimeState: String = ""
    val subscriptions = nb.b_2.V(emptyList<Any>())

    /**
     * Follows the current vehicle and switches to its stats. Each stats emission updates
     * lastRequestTime. The chain is bound to the presenter lifecycle.
     */
    override fun onResume() {
        currentVehicleHolder.currentVehicle.H(qa.c_2.a())
            .R { vehicle -> statsModelProvider.observeStats(vehicle) }
            .R { stats ->
                lastRequestTime = System.currentTimeMillis()
                stats
            }
            .f(bindToLifecycle())
            .a(subscriptions)
    }

    /**
     * TRIPS, REGION and COSTS_SUMMARY keep the period inside a stored report filter. Any other
     * type stores the period in a preference keyed by the type name.
     */
    fun loadReport(reportType: String, period: StatPeriod) {
        when (reportType) {
            "TRIPS" -> db.x_2(rxPref.observeTripFilter(0L, 0L))
                .t { filter -> rxPref.updatePeriod(filter, period) }
            "REGION" -> db.x_2(rxPref.observeFilter("REGION_REPORT_FILTER", 0L, 0L))
                .t { filter -> rxPref.updatePeriod(filter, period) }
            "COSTS_SUMMARY" -> db.x_2(rxPref.observeFilter("FINANCES_REPORT_TRIP_FILTER", 0L, 0L))
                .t { filter -> rxPref.updatePeriod(filter, period) }
            else -> rxPref.periodPreference(reportType).set(period)
        }
    }

}
