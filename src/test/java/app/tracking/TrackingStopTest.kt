/*
 * Runs one tracked trip per ending: first it finishes the trip with the tab's right button, then
 * it discards one with the ACTION_DISCARD broadcast. After each ending it checks that the tracking
 * status reaches STOPPED, the service is asked to stop and its notification is gone. The service
 * is built by hand from the intent the tab started, because Robolectric records started services
 * without creating them.
 */
package app.tracking

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertNull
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

/** A trip ended on the drive tab (finish) or from the notification (discard) stops the tracking service; its notification goes. */
@RunWith(RobolectricTestRunner::class)
class TrackingStopTest {

    @get:Rule val appStart = AppStartRule(signedIn = true)
    private val app get() = appStart.app

    /**
     * Polls until the condition holds, failing after 30 seconds. Each round runs the main looper's
     * pending tasks and sleeps 20 ms to give other threads time.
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
    fun finishAndDiscardStopTheServiceAndItsNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val account = app.getMotoAccountComponent()
        val status = account.provider(TrackingStatusStore::class.java).get()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val tab = account.provider(LocationServicePresenter::class.java).get()
        tab.onVisibleVehicleChanged(Pair(true, Vehicle().apply { id = "v1" }))
        val ends = listOf<() -> Unit>({ tab.onRightButtonClicked() },
            { app.sendBroadcast(Intent("ACTION_DISCARD").setPackage(app.packageName)) })
        for (end in ends) {
            // The same button that ends the trip in the first pass starts a trip here.
            tab.onRightButtonClicked()
            val service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            // Tracking counts as started once the status has left STOPPED and notification 100000
            // is shown.
            waitFor("tracking") { status.getTrackingStatus() != TrackingStatus.STOPPED && notifications.getNotification(100000) != null }
            end()
            waitFor("STOPPED") { status.getTrackingStatus() == TrackingStatus.STOPPED }
            // the app asks the system to stop the tracking service, which the system then destroys
            waitFor("the service stopped") { shadowOf(app).nextStoppedService?.component?.className == LocationService::class.java.name }
            // The destroy the system would perform is done here by hand, and only after it is the
            // notification checked.
            service.destroy()
            assertNull(notifications.getNotification(100000))
        }
    }
}
