/*
 * Drives the account's StatsStore and reads back the PreferenceStore it writes to. A preset period
 * replaces the stored trip filter, while a custom period with zero bounds leaves the filter as it
 * was. A picked timestamp sets a custom range for the finances group only when the end is not
 * before the start.
 */
package app.stats2

import app.fuel.PreferenceStore
import app.report.DateRange
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.common.model.report.StatPeriod

/** The report filter store the statistics' trip list gets for its StatsStore: where a chosen period is kept. */
@RunWith(RobolectricTestRunner::class)
class TripReportPresenterTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Both getters look the object up in the current account component at each access, so the
     * tests copy the store into a local first.
     */
    private val store get() = start.app.currentAccountComponent().get(StatsStore::class.java) as StatsStore
    private val prefs get() = start.app.currentAccountComponent().get(PreferenceStore::class.java) as PreferenceStore

    @Test
    fun aPresetPeriodGoesIntoTheKeysFilterAndACustomOneWithoutBoundsOnlyAsksForDates() {
        val store = store
        val asks = store.loadCounts.test()
        store.saveFilterPeriod("TRIP_FILTER", StatPeriod(DateRange.LAST_MONTH))
        assertEquals(DateRange.LAST_MONTH, prefs.getTripFilterPref("TRIP_FILTER").get().statPeriod.periodType)

        store.saveFilterPeriod("TRIP_FILTER", StatPeriod(DateRange.CUSTOM, 0L, 0L))
        // By this point loadCounts has emitted exactly once, while the stored period type is still
        // LAST_MONTH.
        assertEquals(1, asks.valueCount())
        assertEquals(DateRange.LAST_MONTH, prefs.getTripFilterPref("TRIP_FILTER").get().statPeriod.periodType)
    }

    @Test
    fun aPickedRangeIsKeptForTheFinancesGroupUnlessItEndsBeforeItStarts() {
        val store = store
        store.setSyncTime(1_000L)
        // 5 days in milliseconds is 432,000,000, which is after the 1,000 ms set above. The range
        // is therefore kept as CUSTOM, and the setSyncTime value lands in the COSTS_SUMMARY start
        // preference.
        store.saveTimestamp("FINANCES_REPORT_TRIP_FILTER", 5 * 86_400_000L)
        val kept = prefs.getTripFilterPref("FINANCES_REPORT_TRIP_FILTER").get().statPeriod
        assertEquals(DateRange.CUSTOM, kept.periodType)
        assertEquals(1_000L, prefs.getPeriodCustomStartPref("COSTS_SUMMARY").get())

        store.setSyncTime(10 * 86_400_000L)
        // Here the end, 86,400,000 ms, is before the start of 864,000,000 ms, so the filter falls
        // back to THIS_MONTH.
        store.saveTimestamp("FINANCES_REPORT_TRIP_FILTER", 86_400_000L)
        assertEquals(DateRange.THIS_MONTH, prefs.getTripFilterPref("FINANCES_REPORT_TRIP_FILTER").get().statPeriod.periodType)
        // the custom bounds stay as they were
        assertEquals(1_000L, prefs.getPeriodCustomStartPref("COSTS_SUMMARY").get())
    }
}
