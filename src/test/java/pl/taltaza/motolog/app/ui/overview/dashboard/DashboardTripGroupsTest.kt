/*
 * Tests the dashboard's trips and regions groups against two saved trips and the stored report
 * filters. The vehicle and trips are saved before the main activity is built and the dashboard tab
 * is selected. rows maps each stat row's label to its value and unit, joined with a space. Any
 * other row with an R.id.label view is keyed "filter: " plus its text. The test then edits the
 * filters and the custom period through PreferenceStore and the view model, and waitFor polls
 * until the groups show the new figures.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.finance.StatGroupElemViewHolder
import app.fuel.PreferenceStore
import app.repo.TripRepository
import app.report.DateRange
import app.stats.VehiclePresenter
import com.google.android.material.bottomnavigation.BottomNavigationView
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** The dashboard's trips and regions groups: the figures of the trips their report filters let through. */
@RunWith(RobolectricTestRunner::class)
class DashboardTripGroupsTest {
    /**
     * A signed-in start provides the account component from which the repositories and the
     * preference store are fetched.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the first non-null result. After 30 s it makes one last call, and its !! throws if
     * that result is still null.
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

    /** The shown rows, label to value with unit, and the filter rows' texts, scrolling the list through. */
    private fun rows(list: RecyclerView): Map<String, String> = (0 until (list.adapter?.itemCount ?: 0)).flatMap { position ->
        list.scrollToPosition(position)
        // Scrolling and idling at each position binds the rows there. Only attached children are
        // read, and duplicate keys keep the last value.
        idle()
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.mapNotNull { holder ->
            if (holder is StatGroupElemViewHolder) holder.viewRefs.label().text.toString() to (holder.viewRefs.value().text.toString() + " " + holder.viewRefs.unit().text).trim()
            else holder.itemView.findViewById<TextView>(R.id.label)?.let { "filter: " + it.text to it.text.toString() }
        }
    }.toMap()

    @Test
    fun theTripsAndRegionsGroupsShowTheFiguresOfTheTripsTheirFiltersLetThrough() {
        val graph = start.app.currentAccountComponent() as Graph
        val vehicle = Vehicle().apply { name = "Trip car"; currencyIsoSymbol = "EUR" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val trips = graph.get(TripRepository::class.java) as TripRepository
        // One hour in milliseconds. Trip times are set relative to now.
        val hour = 3_600_000L
        val now = System.currentTimeMillis()
        // 45 km: 25 km in PL, 20 km in DE; and 10 km in PL
        trips.save(Trip().apply { vehicleId = vehicle.id; timestampStart = now - 5 * hour; timestampEnd = now - 4 * hour; regionStart = "PL"; distanceFromGps = 45_000
            // The 45 km trip starts in PL, crosses into DE at 10 km and back into PL at 30 km.
            // That gives PL 10 + 15 = 25 km and DE 20 km, with distances in metres.
            borderCrossings = mutableMapOf("a" to Trip.BorderCrossing(distance = 10_000.0, regionFrom = "PL", regionTo = "DE"), "b" to Trip.BorderCrossing(distance = 30_000.0, regionFrom = "DE", regionTo = "PL")) }).blockingAwait()
        // The second trip lasts 30 minutes. With the first trip's hour, the total is 1:30:00.
        trips.save(Trip().apply { vehicleId = vehicle.id; timestampStart = now - 2 * hour; timestampEnd = now - 90 * 60_000L; regionStart = "PL"; distanceFromGps = 10_000 }).blockingAwait()

        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_dashboard
        val dashboard = waitFor { main.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().firstOrNull { it.isResumed } }
        val list = dashboard.binding.recyclerView
        val count = dashboard.getString(R.string.stat_group_trip_count)
        val distance = dashboard.getString(R.string.text_distance)

        // by hand: 2 trips, 55 km, 1 h 30 min; PL 25 + 10 km, DE 20 km
        var shown = waitFor { rows(list).takeIf { it[count] == "2" && it["DE"] != null } }
        // 45 km + 10 km.
        assertEquals("55.00 km", shown[distance])
        assertEquals("1:30:00", shown[dashboard.getString(R.string.text_duration)])
        // 25 km from the first trip plus the whole 10 km second trip.
        assertEquals("35.00 km", shown["PL"])
        assertEquals("20.00 km", shown["DE"])

        // the trips report filter lets through only trips longer than 20 km: the trips group narrows, the regions group keeps both
        val rxPref = graph.get(PreferenceStore::class.java) as PreferenceStore
        // distanceFrom 20 000 m lets through only the 45 km trip, so the trips group shows one
        // trip and 45 km.
        rxPref.saveTripFilter("TRIP_REPORT_FILTER", rxPref.getTripFilterPref("TRIP_REPORT_FILTER").get().apply { enabled = true; isDistanceEnabled = true; distanceFrom = 20_000.0 })
        shown = waitFor { rows(list).takeIf { it[count] == "1" } }
        assertEquals("45.00 km", shown[distance])
        // The trips group gains a row whose text starts with the filters label and names the
        // distance bound.
        assertTrue(shown.values.toString(), shown.values.any { it.startsWith(dashboard.getString(R.string.text_filters)) && it.contains(dashboard.getString(R.string.text_distance) + ": 20") })
        // This change affects only TRIP_REPORT_FILTER, so the regions group still counts both
        // trips.
        assertEquals("35.00 km", shown["PL"])

        // the regions report filter narrows the regions group
        rxPref.saveTripFilter("REGION_REPORT_FILTER", rxPref.getTripFilterPref("REGION_REPORT_FILTER").get().apply { enabled = true; isDistanceEnabled = true; distanceTo = 20_000.0 })
        // distanceTo 20 000 m keeps only the 10 km trip, so PL drops to 10 km and DE disappears.
        shown = waitFor { rows(list).takeIf { it["PL"] == "10.00 km" } }
        assertEquals(null, shown["DE"])

        // the trips group's period changed to a custom one that holds only the 10 km trip: recomputed, its filter lets none through
        rxPref.getPeriodCustomStartPref("TRIPS").set(now - 3 * hour)
        // The custom bounds are stored before applyPeriod reads them. The window from 3 h ago to
        // now holds only the trip that started 2 h ago.
        rxPref.getPeriodCustomEndPref("TRIPS").set(now)
        dashboard.viewModel.applyPeriod("TRIPS", StatPeriod(DateRange.CUSTOM))
        // The 10 km trip fails the 20 km lower bound that is still set, so the count is zero.
        assertEquals("0", waitFor { rows(list)[count]?.takeIf { it == "0" } })
    }
}
