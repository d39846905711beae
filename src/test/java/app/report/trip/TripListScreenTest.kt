/*
 * Checks what the Trips tab lists for a vehicle: trips saved directly through TripRepository, and
 * how an enabled filter stored in PreferenceStore narrows them. saveTrip builds manual one-hour
 * trips from a distance in metres and optional tag names. tripTexts selects the vehicle, opens the
 * list through TripScreens and polls its texts until the given condition holds.
 */
package app.report.trip

import app.fuel.PreferenceStore
import app.repo.TripRepository
import app.stats.VehiclePresenter
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.common.model.report.TripFilter
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The trip list, More -> Trips: a vehicle's stats, Trips tab (TripFragment / TripListPresenter over TripReportFactory's trip details). */
@RunWith(RobolectricTestRunner::class)
class TripListScreenTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }

    private val screens = TripScreens(start)

    /**
     * Each tag name is added through putTag; blockingAwait finishes the save before the list is
     * opened.
     */
    private fun saveTrip(graph: Graph, metres: Long, vararg tags: String) {
        val trip = Trip().apply {
            vehicleId = vehicle.id; isManual = true; distanceFromMileage = metres
            timestampStart = 1_700_000_000_000L; timestampEnd = 1_700_003_600_000L
            tags.forEach { putTag(Tag(it, true)) }
        }
        (graph.get(TripRepository::class.java) as TripRepository).save(trip).blockingAwait()
    }

    /** Opens the Trips tab through More -> Trips and waits until [done] holds for the texts shown. */
    private fun tripTexts(graph: Graph, done: (List<String>) -> Boolean): List<String> {
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val list = screens.tripList()
        screens.waitFor { done(screens.texts(list)) }
        // The texts are read again after the wait, so a timeout still returns what the screen
        // shows for the assertion message.
        return screens.texts(list)
    }

    @Test
    fun storedTripIsListedWithItsDistance() {
        val graph = start.app.currentAccountComponent() as Graph
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        saveTrip(graph, 12_345)

        val texts = tripTexts(graph) { t -> t.any { "12.35" in it } }
        // 12 345 metres shows as 12.35; the shown texts form the failure message.
        assertTrue(texts.toString(), texts.any { "12.35" in it })
    }

    @Test
    @Config(qualifiers = "h2000dp") // the enabled filter's form row stands above the trips
    fun storedFilterKeepsOnlyTripsWithItsTags() {
        val graph = start.app.currentAccountComponent() as Graph
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        saveTrip(graph, 12_345, "work")
        saveTrip(graph, 54_321)
        // Both enabled and isWithTagsEnabled are set, so the filter applies together with its tag
        // set holding work.
        val filter = TripFilter().apply { enabled = true; isWithTagsEnabled = true; withTags = mutableSetOf("work") }
        (graph.get(PreferenceStore::class.java) as PreferenceStore).getTripFilterPref(TripListPresenter.FILTER_KEY).set(filter)

        // Waits only for the tagged trip; the absence of the untagged 54.32 trip is checked after
        // that wait.
        val texts = tripTexts(graph) { t -> t.any { "12.35" in it } }
        assertEquals(texts.toString(), listOf(true, false), listOf(texts.any { "12.35" in it }, texts.any { "54.32" in it }))
    }
}
