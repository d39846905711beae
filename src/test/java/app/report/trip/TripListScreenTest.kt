package app.report.trip

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.fuel.PreferenceStore
import app.repo.TripRepository
import app.stats.VehiclePresenter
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
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.common.model.report.TripFilter
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** A vehicle's stats, Trips tab (TripFragment / TripListPresenter over TripReportFactory's trip details). */
@RunWith(RobolectricTestRunner::class)
class TripListScreenTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun saveTrip(graph: Graph, metres: Long, vararg tags: String) {
        val trip = Trip().apply {
            vehicleId = vehicle.id; isManual = true; distanceFromMileage = metres
            timestampStart = 1_700_000_000_000L; timestampEnd = 1_700_003_600_000L
            tags.forEach { putTag(Tag(it, true)) }
        }
        (graph.get(TripRepository::class.java) as TripRepository).save(trip).blockingAwait()
    }

    /** Opens the Trips tab as More -> Trips does and waits until [done] holds for the texts shown. */
    private fun tripTexts(graph: Graph, done: (List<String>) -> Boolean): List<String> {
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val intent = Intent(start.app, StatsActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.TRIPS.id)
        val activity = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()
        fun texts() = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        val until = System.currentTimeMillis() + 30_000
        while (!done(texts()) && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return texts()
    }

    @Test
    fun storedTripIsListedWithItsDistance() {
        val graph = start.app.currentAccountComponent() as Graph
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        saveTrip(graph, 12_345)

        val texts = tripTexts(graph) { t -> t.any { "12.35" in it } }
        assertTrue(texts.toString(), texts.any { "12.35" in it })
    }

    @Test
    fun storedFilterKeepsOnlyTripsWithItsTags() {
        val graph = start.app.currentAccountComponent() as Graph
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        saveTrip(graph, 12_345, "work")
        saveTrip(graph, 54_321)
        val filter = TripFilter().apply { enabled = true; isWithTagsEnabled = true; withTags = mutableSetOf("work") }
        (graph.get(PreferenceStore::class.java) as PreferenceStore).getTripFilterPref(TripListPresenter.FILTER_KEY).set(filter)

        val texts = tripTexts(graph) { t -> t.any { "12.35" in it } }
        assertEquals(texts.toString(), listOf(true, false), listOf(texts.any { "12.35" in it }, texts.any { "54.32" in it }))
    }
}
