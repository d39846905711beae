/*
 * Starts a trip the way the tracking tab does, runs LocationService from the intent that start
 * produced, and polls for the trip notification with id 100000. The test passes only when the
 * channel that notification names is already registered with NotificationManager.
 */
package app.core

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.tracking.LocationServicePresenter
import org.junit.Assert.assertNotNull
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

/** The channels are created at the app's start, so the trip notification's channel exists (Android 8+ shows it). */
@RunWith(RobolectricTestRunner::class)
class NotificationChannelsTest {

    @get:Rule val appStart = AppStartRule(signedIn = true)
    /**
     * These getters re-read the rule's app on each access instead of capturing it when the test
     * instance is built, which happens before the rule runs.
     */
    private val app get() = appStart.app
    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun tripNotificationPostsOnAChannelCreatedAtStart() {
        // The location grants, background included, are given before the tab starts tracking, so
        // permission checks on that path pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val tab = app.getMotoAccountComponent().provider(LocationServicePresenter::class.java).get()
        // A visible vehicle with id "v1" is chosen first, so the right-button tap has a vehicle to
        // track.
        tab.onVisibleVehicleChanged(Pair(true, Vehicle().apply { id = "v1" }))
        tab.onRightButtonClicked()
        // Robolectric records the service start instead of running it, so the service is built
        // from that intent and given one start command with flags 0 and start id 1.
        val service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        var shown: Notification? = null
        val until = System.currentTimeMillis() + 30_000
        // Loops until the notification is posted, idling the main looper between checks and
        // failing with a message once 30 seconds pass.
        while (shown == null) {
            assertTrue("no trip notification posted", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            shown = shadowOf(manager).getNotification(100000)
            if (shown == null) Thread.sleep(20)
        }
        // Looks the channel up by the id the posted notification carries; null means the
        // notification was posted to a channel that was never created.
        assertNotNull("channel ${shown.channelId} not created", manager.getNotificationChannel(shown.channelId))
        // Destroys the service so its work does not outlive the test.
        service.destroy()
    }
}
