/*
 * Runs the main screen's drive tab under Robolectric with location permissions granted and one
 * vehicle saved. It checks that the screen stays on while a trip records and that the tab answers
 * the location-permission notification's intent. setUp runs before each test so permission checks
 * pass and the tab has a vehicle. waitFor polls a condition, draining the main looper and sleeping
 * between tries, so changes from background work can land. The trip test toggles recording through
 * the tab's right button and reads both the tracking status store and the window flags.
 */
package app.overview

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.tracking.TrackingStatus
import app.tracking.TrackingStatusStore
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.gps.LocationService
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The drive tab's handlers from the launcher: the screen kept on while a trip records, and the location-permission notification's answer. */
@RunWith(RobolectricTestRunner::class)
class DriveTabHandlersTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    @Before
    fun setUp() {
        // Granting fine, coarse and background location up front means no permission request
        // stands in the way of starting a trip.
        shadowOf(start.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(Looper.getMainLooper()).idle()
        (start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(Vehicle().apply { name = "Car" })
    }

    /**
     * Fails with the given description once 30 seconds pass; each round idles the main looper and
     * then sleeps 20 ms so background threads can progress.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theScreenStaysOnWhileATripRecordsOnTheTab() {
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_trip
        shadowOf(Looper.getMainLooper()).idle()
        val drive = main.supportFragmentManager.fragments.filterIsInstance<OverviewFragment>().single()
        // True only while FLAG_KEEP_SCREEN_ON is set on the activity window.
        fun keptOn() = main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
        assertTrue(!keptOn())

        // STOPPED from this store means no trip is recording; any other status counts as started.
        val status = start.app.getMotoAccountComponent().provider(TrackingStatusStore::class.java).get()
        fun stopped() = status.getTrackingStatus() == TrackingStatus.STOPPED
        // start on the right button (taps are taken once the tab knows its vehicle)
        waitFor("a trip started") { !stopped() || run { drive.binding.modesBarRightButton.performClick(); false } }
        // The flag must appear once recording starts; before that the window had none, as asserted
        // above.
        waitFor("the screen kept on") { keptOn() }
        // Runs the tracking service from the intent the start click queued, so it can be destroyed
        // at the end.
        val service = Robolectric.buildService(LocationService::class.java, shadowOf(start.app).nextStartedService).create().startCommand(0, 1)

        // finish: the trip ends, the screen may go off again
        waitFor("the trip finished") { stopped() || run { drive.binding.modesBarRightButton.performClick(); false } }
        // Clicking the same button while recording ends the trip, and the window flag must then be
        // cleared.
        waitFor("the screen let go") { !keptOn() }
        service.destroy()
    }

    @Test
    fun theLocationPermissionNotificationsTapAnswersItsRequestAndTheTrackingServiceStarts() {
        // The activity is launched with the notification's action and a request code extra instead
        // of ACTION_MAIN.
        val intent = Intent("ACTION_DRIVE_ASK_LOCATION_PERMISSION").putExtra("EXTRA_REQUEST_CODE", 123456)
        Robolectric.buildActivity(MotoMainActivity::class.java, intent).setup().get()
        // the permissions are held: the answer is positive and the start it waited for is retried
        waitFor("the tracking service started") { shadowOf(start.app).peekNextStartedService() != null }
        // The retried start must target LocationService with the start action.
        val started = shadowOf(start.app).nextStartedService
        assertEquals(LocationService::class.java.name, started.component!!.className)
        assertEquals("ACTION_START_SERVICE", started.action)
    }
}
