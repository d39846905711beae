package app.stats2

import B6.M_2
import B6.T_2
import Q4.s_2
import app.fuel.PreferenceStore
import app.mapping.StatsMapper
import app.report.DateRange
import app.repo.EditTripsPresenter
import app.repo.TripRepositoryPort
import app.stats.VehiclePresenter
import app.ui.stats.SwitchingCallback
import f5.x_2
import javax.inject.Inject
import pl.taltaza.motolog.common.model.report.StatPeriod

/**
 * Holds the selected vehicle and the sync start time in memory. The four s5.f fields back the
 * observe and load methods.
 */
class TripReportPresenter @Inject constructor(private val prefs: PreferenceStore,
                                              private val tripRepository: TripRepositoryPort,
                                              currentVehicleHolder: VehiclePresenter) :
    Selector {

    var vehicleId: Int? = null
    var from: Long = 0
    val totals = s5.f<Any>()
    val periods = s5.f<Any>()
    val fromChanges = s5.f<Long>()
    val periodChanges = s5.f<Any>()

    override fun saveTimestamp(key: String, timestamp: Long) {

        // Picks the preference group for the custom start and end. Unknown keys default to TRIPS.
        val statsKey = when(key) {
            "FINANCES_REPORT_TRIP_FILTER" -> "COSTS_SUMMARY"
            "REGION_REPORT_FILTER" -> "REGION"
            else -> "TRIPS"
        }
        val to = T_2.W(B6.i.l(timestamp), M_2.m()).Z(1L).S().y().u()
        // A custom range is stored only when from is strictly before to. An empty or inverted
        // range falls back to THIS_MONTH and leaves the custom prefs untouched.
        val newPeriod = if (from < to) {

            prefs.getPeriodCustomStartPref(statsKey).b(from)
            prefs.getPeriodCustomEndPref(statsKey).b(to)

            StatPeriod(DateRange.CUSTOM, from, to)
        } else {
            StatPeriod(DateRange.THIS_MONTH)
        }

        val source = prefs.filteredStatsFlow(key, 0L, 0L)
        x_2(source)
                .a(SwitchingCallback(IndexedCallback(newPeriod, this, key, 1), 25))
    }

    override fun statsSummary(): Q4.h_2<*> {
        // The injected repository must be an EditTripsPresenter, or this cast throws
        // ClassCastException.
        return (tripRepository as EditTripsPresenter).loadTripTags()
                .A(SwitchingCallback(StatsMapper(3), 23))
    }

    override fun setSelectedVehicleId(p: Int?) {
        vehicleId = p
    }

    override fun loadSummaries(): s_2<Long> {
        return fromChanges
    }

    override fun observeTrips(): s5.f<Any> {
        return periods
    }

    override fun observeFilters(): s5.f<Any> {
        return totals
    }

    override fun loadCounts(): s_2<Any> {
        return periodChanges
    }

    override fun currentVehicleId(): Int? {
        return vehicleId
    }

    override fun saveFilterPeriod(key: String, period: StatPeriod) {
        // Every preset range is written to the key's preference flow. CUSTOM is never written
        // here.
        when (period.periodType) {
            DateRange.SINCE_PURCHASE,
            DateRange.LAST_90_DAYS,
            DateRange.LAST_7_DAYS,
            DateRange.LAST_28_DAYS,
            DateRange.LAST_30_DAYS,
            DateRange.LAST_YEAR,
            DateRange.LAST_MONTH,
            DateRange.LAST_12_MONTHS,
            DateRange.LAST_FISCAL_YEAR,
            DateRange.LAST_WEEK,
            DateRange.THIS_FISCAL_YEAR,
            DateRange.TODAY,
            DateRange.THIS_WEEK,
            DateRange.THIS_MONTH,
            DateRange.THIS_YEAR,
            DateRange.YESTERDAY,
            DateRange.ALL_TIME -> {
                x_2(prefs.filteredStatsFlow(key, 0L, 0L))
                        .a(SwitchingCallback(IndexedCallback(period, this, key, 0), 24))

            }

            DateRange.CUSTOM -> {
                // Only a custom period with both bounds zero emits on periodChanges. One with any
                // bound set is ignored.
                if (period.to == 0L && period.from == 0L) {
                    periodChanges.d(Any())
                }
            }
        }
    }

    override fun setSyncTime(e: Long) {
        // from is set before emitting, so a subscriber that reacts to fromChanges by calling
        // saveTimestamp sees the new start.
        from = e
        fromChanges.d(e)
    }
}
