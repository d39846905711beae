/*
 * Saves a vehicle and two trips, opens the dashboard tab, and reads the trips card's line chart
 * series by label. It then changes the trips group's custom period through the preference store
 * and applyPeriod, and polls until the chart is recomputed. The custom periods are chosen so that
 * first the 55 km total, then only the 10 km trip, then three daily slots are expected. All awaits
 * go through waitFor, which returns the first non-null result.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.repo.TripRepository
import app.report.DateRange
import app.stats.VehiclePresenter
import app.fuel.PreferenceStore
import app.ui.stats.StatChartRenderer
import app.ui.stats.TripStatGroupViewHolderWrapper
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.google.android.material.bottomnavigation.BottomNavigationView
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The trips group's chart card: the distance series of the vehicle's trips, recomputed for a new period. */
@RunWith(RobolectricTestRunner::class)
class DashboardChartCardTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 30 s, idling the looper before each check. After the timeout it checks once
     * more, and the !! turns a still-null result into a test failure.
     */
    private fun <T : Any> waitFor(get: () -> T?): T {
        val until = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < until) {
            idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        return get()!!
    }

    /** The trips card's line chart. */
    private fun chart(list: RecyclerView): LineChart? = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
        list.scrollToPosition(position)
        // Scrolling and idling lay out the holder at this position, so every adapter position is
        // looked at, not just the visible ones.
        idle()
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<StatChartRenderer>()
            .firstOrNull { it.views is TripStatGroupViewHolderWrapper }?.views?.lineChart()
    }

    /** The trips card's line chart series: label to the values of its slots. */
    private fun series(list: RecyclerView): Map<String, List<Float>>? = chart(list)?.data?.dataSets
        ?.associate { set -> set.label to (set as LineDataSet).values.map { it.y } }

    @Test
    fun theTripsCardChartsTheDistanceOfTheTripsInItsPeriod() {
        // The vehicle, the selection and the trips all use the current account's graph, which the
        // dashboard reads too.
        val graph = start.app.currentAccountComponent() as Graph
        val vehicle = Vehicle().apply { name = "Chart car" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val trips = graph.get(TripRepository::class.java) as TripRepository
        // both trips early in today, so that they share the day's slot whatever the hour of the run
        val minute = 60_000L
        // Midnight today in the system time zone, in epoch milliseconds.
        val today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        // The distance is in metres: 45_000 plus 10_000 makes the 55 expected in the chart.
        trips.save(Trip().apply { vehicleId = vehicle.id; timestampStart = today + minute; timestampEnd = today + 2 * minute; distanceFromGps = 45_000 }).blockingAwait()
        // Both trips fall between minute 1 and minute 4 after midnight.
        trips.save(Trip().apply { vehicleId = vehicle.id; timestampStart = today + 3 * minute; timestampEnd = today + 4 * minute; distanceFromGps = 10_000 }).blockingAwait()

        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        // Selecting the tab creates the dashboard fragment; it is awaited until it is resumed.
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_dashboard
        val dashboard = waitFor { main.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().firstOrNull { it.isResumed } }
        val list = dashboard.binding.recyclerView
        val distance = dashboard.getString(R.string.text_distance)

        // by hand: one series, the trips' 55 km in their day's slot
        val shown = waitFor { series(list)?.takeIf { it[distance]?.sum() == 55f } }
        // A single label means the chart has only the distance series.
        assertEquals(setOf(distance), shown.keys)
        // A maximum of 55 rather than 45 shows that both trips share one slot.
        assertEquals(55f, shown.getValue(distance).max())

        // a custom period holding only the 10 km trip: the chart is computed again
        val rxPref = graph.get(PreferenceStore::class.java) as PreferenceStore
        // today plus 150_000 ms is 2.5 minutes in: after the 45 km trip (minutes 1 to 2), before
        // the 10 km trip (from minute 3).
        rxPref.getPeriodCustomStartPref("TRIPS").set(today + 150_000)
        // 24*60 minutes minus 1 ms is the last millisecond of a 24-hour day.
        rxPref.getPeriodCustomEndPref("TRIPS").set(today + 24 * 60 * minute - 1)
        // The new bounds are read when the custom period is applied.
        dashboard.viewModel.applyPeriod("TRIPS", StatPeriod(DateRange.CUSTOM))
        // The chart is awaited until its sum is exactly 10, the second trip's distance alone.
        assertEquals(10f, waitFor { series(list)?.get(distance)?.sum()?.takeIf { it == 10f } })

        // a period of three days: the x axis reaches the last day's slot
        rxPref.getPeriodCustomStartPref("TRIPS").set(today - 2 * 24 * 60 * minute)
        // The start moves back two days while the end stays at the end of today, so the period
        // holds three days.
        dashboard.viewModel.applyPeriod("TRIPS", StatPeriod(DateRange.CUSTOM))
        // Waits until the x axis has three labels, one per day.
        val chart = waitFor { chart(list)?.takeIf { (it.xAxis.valueFormatter as IndexAxisValueFormatter).values.size == 3 } }
        // Three slots take indices 0, 1 and 2, and the axis ends at 2.5, half a slot past the last
        // index.
        assertEquals(2.5f, chart.xAxis.axisMaximum)
    }
}
