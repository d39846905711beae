/*
 * Runs whole trips through the drive tab, the tracking service and the repositories under a
 * signed-in app start. A full drive covers simulated GPS fixes, pause and resume, finish, and a
 * stored trip with its route. A finish for another vehicle must leave the running trip alone, and
 * a discard from the notification removes the trip. A start without location permission only asks
 * for it. Each test starts the service by hand from the intent the tab recorded, and polls shared
 * state with waitFor, which also runs the main looper, before asserting.
 */
package app.tracking

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import app.firebase.tripsync.TripCoordsRepository
import app.tracking.LocationServicePresenter
import app.overview.DriveStatItem
import app.repo.TripRepository
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.gps.LocationService
import pl.taltaza.motolog.common.model.tripcoordinates.TripCoords
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** A trip driven from the drive tab: start, GPS fixes, pause and resume, finish, and the trip kept with its route. */
@RunWith(RobolectricTestRunner::class)
class TripTrackingTest {

    @get:Rule val appStart = AppStartRule(signedIn = true)
    private val app get() = appStart.app

    private val account get() = app.getMotoAccountComponent()
    /**
     * Looked up through the account component at each access.
     */
    private val status get() = account.provider(TrackingStatusStore::class.java).get()
    private val gps get() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    /**
     * Polls until the condition holds, failing after 30 seconds; each round idles the main looper
     * and sleeps 20 ms.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The i-th fix of a drive at 15 m/s, one a second, round a bend of 500 m radius (the filters hold straight runs back). */
    private fun fix(i: Int, t0: Long) = Location(LocationManager.GPS_PROVIDER).apply {
        // Each step is 15 m of arc on the 500 m radius. Latitude and longitude turn the north and
        // east offsets into degrees at about 111,320 m per degree, scaled by cos 50° for
        // longitude.
        val angle = i * 15.0 / 500.0
        latitude = 50.0 + 500.0 * Math.sin(angle) / 111_320.0
        longitude = 19.0 + 500.0 * (1 - Math.cos(angle)) / (111_320.0 * Math.cos(Math.toRadians(50.0)))
        speed = 15f; accuracy = 5f; time = t0 + i * 1000L; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    private fun drive(from: Int, to: Int, t0: Long) {
        // the app asks for a fix a second at most: each comes a second later
        for (i in from until to) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            gps.simulateLocation(fix(i, t0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun driveTabStartFixesPauseResumeFinishStoresTheTripWithItsRoute() {
        val tab = account.provider(LocationServicePresenter::class.java).get()
        tab.onVisibleVehicleChanged(Pair(true, Vehicle().apply { id = "v1" }))
        tab.onRightButtonClicked()
        // the tab starts the tracking service; the system creates it
        val start = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, start.component!!.className)
        // Robolectric only records the start request, so the service is created and started from
        // that intent here.
        val service = Robolectric.buildService(LocationService::class.java, start).create().startCommand(0, 1)
        val presenter = account.provider(LocationServicePresenter::class.java).get()
        // Non-null once the tab has started; its id is used later to look up the stored trip and
        // its route.
        val trip = presenter.currentTrip!!

        // GPS fixes at driving speed leave the waiting state and grow the distance
        waitFor("GPS updates requested") { gps.getLocationUpdateListeners().isNotEmpty() }
        val t0 = System.currentTimeMillis()
        // Fixes 0 to 29 make 29 steps of 15 m, about 435 m of arc, which is enough for the 100 m
        // checked next.
        drive(0, 30, t0)
        waitFor("RUNNING with distance") {
            status.getTrackingStatus() == TrackingStatus.RUNNING && presenter.ongoingTripState.getAdjustedDistance() > 100.0
        }

        // pause on the tab; moving again resumes
        tab.onCenterButtonClicked()
        // PAUSED_READY is the status the test expects the center button to lead to from RUNNING.
        waitFor("paused") { status.getTrackingStatus() == TrackingStatus.PAUSED_READY }
        tab.onCenterButtonClicked()
        // Fixes 30 to 39 continue the same arc and time base after the second center click. The
        // test then waits for RUNNING and for the pause to have an end.
        drive(30, 40, t0)
        waitFor("resumed") { status.getTrackingStatus() == TrackingStatus.RUNNING }
        waitFor("pause closed") { LocationServicePresenter.findOngoingPause(trip) == null }

        // the tab's distance figure has grown
        assertNotEquals("0.0 km", (tab.overviewItems().blockingFirst()[0] as DriveStatItem).value)

        // finish on the tab
        tab.onRightButtonClicked()
        waitFor("STOPPED") { status.getTrackingStatus() == TrackingStatus.STOPPED }
        // The finished trip is read back from the repository by vehicle and trip id.
        val saved = account.provider(TripRepository::class.java).get().observeItemSingleBase("v1", trip.id).blockingGet()
        assertTrue(saved.timestampEnd > saved.timestampStart)
        // 300 m is below the roughly 435 m of arc covered by the first 30 fixes alone.
        assertTrue("distance ${saved.distanceFromGps}", saved.distanceFromGps > 300)
        // The one pause taken on the tab is stored and closed.
        assertEquals(1, saved.pauses.size)
        assertTrue(saved.pauses.values.single().timestampEnd > 0)
        val route = account.provider(TripCoordsRepository::class.java).get().loadTripCoords("v1", trip.id)
            .subscribeOn(Schedulers.io()).blockingGet() as TripCoords
        assertEquals(saved.coordsCount, route.coords.size)
        assertTrue(route.coords.size > 5)
        service.destroy()
    }

    @Test
    fun finishingAnotherVehiclesTripLeavesTheOngoingTripRunning() {
        val tab = account.provider(LocationServicePresenter::class.java).get()
        tab.onVisibleVehicleChanged(Pair(true, Vehicle().apply { id = "v1" }))
        tab.onRightButtonClicked()
        val service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        waitFor("GPS updates requested") { gps.getLocationUpdateListeners().isNotEmpty() }
        // Captured after GPS updates start, whatever the waiting status is at that point.
        val before = status.getTrackingStatus()

        // A finish request for a vehicle with no ongoing trip. After the looper runs, the status
        // and the location listeners must be as before.
        account.provider(TripTrackingController::class.java).get().finishTrip("v2")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, status.getTrackingStatus())
        assertTrue(gps.getLocationUpdateListeners().isNotEmpty())
        service.destroy()
    }

    @Test
    fun discardFromTheNotificationStopsWithoutKeepingTheTrip() {
        val tab = account.provider(LocationServicePresenter::class.java).get()
        tab.onVisibleVehicleChanged(Pair(true, Vehicle().apply { id = "v1" }))
        tab.onRightButtonClicked()
        val service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val trip = account.provider(LocationServicePresenter::class.java).get().currentTrip!!
        val trips = account.provider(TripRepository::class.java).get()
        // Before the discard, the trip is already stored under v1.
        assertEquals(trip.id, trips.observeItemSingleBase("v1", trip.id).subscribeOn(Schedulers.io()).blockingGet().id)

        app.sendBroadcast(Intent("ACTION_DISCARD").setPackage(app.packageName))
        waitFor("STOPPED") { status.getTrackingStatus() == TrackingStatus.STOPPED }
        // After the discard the lookup fails, and onErrorReturnItem turns that failure into false.
        assertEquals(false, trips.observeItemSingleBase("v1", trip.id).map { true }.onErrorReturnItem(false)
            .subscribeOn(Schedulers.io()).blockingGet())
        service.destroy()
    }

    @Test
    fun startWithoutLocationPermissionAsksForItAndStartsNothing() {
        // Revokes the two permissions setUp granted, leaving background location granted.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val tab = account.provider(LocationServicePresenter::class.java).get()
        // Subscribed before the click so the request is captured.
        val asked = tab.locationPermissionRequests.test()
        tab.onVisibleVehicleChanged(Pair(true, Vehicle().apply { id = "v1" }))
        tab.onRightButtonClicked()
        asked.assertValueCount(1)
        assertEquals(null, shadowOf(app).nextStartedService)
        assertEquals(null, account.provider(LocationServicePresenter::class.java).get().currentTrip)
    }
}
