/*
 * Feeds two adjoining box regions into BorderManager, starts a trip on the drive tab and plays 110
 * simulated GPS fixes along an arc that leaves AA eastward for BB. The trip's borderCrossings,
 * sorted by distance, must show the entry into AA at the start and the crossing into BB further
 * along.
 */
package app.tracking

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import app.border.BorderManager
import app.border.Region
import app.tracking.LocationServicePresenter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.gps.LocationService
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** A tracked trip that crosses a border: its mileage is split by region at the crossing. */
@RunWith(RobolectricTestRunner::class)
class TripBorderCrossingTest {

    @get:Rule val appStart = AppStartRule(signedIn = true)
    private val app get() = appStart.app
    private val account get() = app.getMotoAccountComponent()

    /**
     * Polls with a 30 s deadline, idling the main looper and sleeping 20 ms each round.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A box from west to east longitude, over the drive's latitudes. */
    private fun region(id: String, west: Double, east: Double) = Region(id, id, doubleArrayOf(west, 49.9, east, 50.1),
        arrayOf(arrayOf(arrayOf(doubleArrayOf(west, 49.9), doubleArrayOf(east, 49.9), doubleArrayOf(east, 50.1),
            doubleArrayOf(west, 50.1), doubleArrayOf(west, 49.9)))))

    @Test
    fun aTripCrossingABorderRecordsTheDistanceDrivenInEachRegion() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // the borders module's regions, as loaded: AA west of 19.0133 E, BB east of it
        account.provider(BorderManager::class.java).get().regions
            .onNext(mapOf("AA" to region("AA", 18.9, 19.0133), "BB" to region("BB", 19.0133, 19.1)))
        val tab = account.provider(LocationServicePresenter::class.java).get()
        tab.onVisibleVehicleChanged(Pair(true, Vehicle().apply { id = "v1" }))
        tab.onRightButtonClicked()
        // Robolectric only records the started intent, so the service is created and started from
        // it here.
        val service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val presenter = account.provider(LocationServicePresenter::class.java).get()
        // The trip exists once the tab has started tracking; its crossings are read at the end.
        val trip = presenter.currentTrip!!
        val gps = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        waitFor("GPS updates requested") { gps.getLocationUpdateListeners().isNotEmpty() }

        // 15 m/s round a bend of 500 m radius, heading east: past 1 km in AA, then into BB
        val t0 = System.currentTimeMillis()
        for (i in 0 until 110) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Each step turns 15/500 = 0.03 rad, so consecutive fixes are 15 m apart along the
            // arc. Fix 109 sits at 3.27 rad, just past a half turn.
            val angle = i * 15.0 / 500.0
            gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                // The north offset in metres is divided by about 111,320 m per degree. It is at
                // most 500 m, about 0.0045 degrees, so every fix stays inside the boxes' 49.9 to
                // 50.1 band.
                latitude = 50.0 + 500.0 * Math.sin(angle) / 111_320.0
                // The east offset is divided by the metres per degree of longitude at 50 N, about
                // 71,555. The border at 19.0133 is about 952 m east, reached when 1 - cos(angle)
                // is 1.904. That gives an angle near 2.70 rad, around fix 90, some 1.35 km along
                // the arc.
                longitude = 19.0 + 500.0 * (1 - Math.cos(angle)) / (111_320.0 * Math.cos(Math.toRadians(50.0)))
                speed = 15f; accuracy = 5f; time = t0 + i * 1000L; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }
        waitFor("crossing into BB") { trip.borderCrossings.values.any { it.regionTo == "BB" } }

        val crossings = trip.borderCrossings.values.sortedBy { it.distance }
        // The first crossing has an empty regionFrom; it is the trip's entry into AA at the start.
        assertEquals(listOf("" to "AA", "AA" to "BB"), crossings.map { it.regionFrom to it.regionTo })
        assertTrue("AA from ${crossings[0].distance} m to ${crossings[1].distance} m", crossings[1].distance > crossings[0].distance)
        service.destroy()
    }
}
