/*
 * Simulates an app update during tracking. The tracking tab is pointed at vehicle v1 and its right
 * button is pressed. The resulting LocationService is built by hand and must register GPS
 * listeners. Destroying it must remove them again, as the old process going away would. The test
 * then sends the package-replaced broadcast and expects a new LocationService start request. Built
 * from that request, the new service must ask for GPS updates again. Robolectric only records
 * service starts, so each service is created and started by the test from the recorded intent.
 */
package pl.taltaza.motolog.app.gps

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import app.tracking.LocationServicePresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** An update of the app while a trip is tracked: the package-replaced broadcast starts its tracking again. */
@RunWith(RobolectricTestRunner::class)
class PackageReplacedReceiverTest {

    @get:Rule val appStart = AppStartRule(signedIn = true)
    private val app get() = appStart.app

    /**
     * Polls the condition, draining the main looper and sleeping 20 ms between tries, and fails
     * with the given label after 30 seconds.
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
    fun theTrackedTripIsTrackedAgainAfterTheUpdate() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val tab = app.getMotoAccountComponent().provider(LocationServicePresenter::class.java).get()
        // Makes v1 the visible vehicle before the right button is pressed. The following line
        // expects that press to have recorded a service start.
        tab.onVisibleVehicleChanged(Pair(true, Vehicle().apply { id = "v1" }))
        tab.onRightButtonClicked()
        val tracking = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val gps = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        waitFor("GPS updates requested") { gps.getLocationUpdateListeners().isNotEmpty() }
        // Waiting for the listeners to go makes the later non-empty check prove a fresh GPS
        // request rather than a leftover one.
        tracking.destroy()
        waitFor("the update's stop of GPS") { gps.getLocationUpdateListeners().isEmpty() }

        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        waitFor("the tracking service started") { shadowOf(app).peekNextStartedService() != null }
        val restart = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, restart.component!!.className)
        // startId 2 follows the 1 used for the service's first run.
        val service = Robolectric.buildService(LocationService::class.java, restart).create().startCommand(0, 2)
        waitFor("GPS updates requested again") { gps.getLocationUpdateListeners().isNotEmpty() }
        service.destroy()
    }
}
