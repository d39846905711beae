/*
 * Starts a trip from the drive tab and follows the notification the tracking service posts under
 * id 100000 through its stages. The stages are waiting for movement, running with a growing
 * distance after simulated fixes, paused after the tab's center button, then stopped. The getters
 * re-read the notification's text and action titles at each access. waitFor polls them while
 * running the main looper, so each check sees the latest posted notification.
 */
package app.tracking

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import app.tracking.LocationServicePresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.gps.LocationService
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** The foreground notification of a tracked trip follows its status, distance and time. */
@RunWith(RobolectricTestRunner::class)
class TripNotificationTest {

    @get:Rule val appStart = AppStartRule(signedIn = true)
    private val app get() = appStart.app

    private val account get() = app.getMotoAccountComponent()
    private val status get() = account.provider(TrackingStatusStore::class.java).get()
    private val gps get() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    /**
     * Null while nothing is posted under that id; the getters below then fall back to empty text
     * and no actions.
     */
    private val shown: Notification? get() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(100000)
    private val text get() = shown?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: ""
    private val actions get() = shown?.actions?.map { it.title.toString() } ?: emptyList()
    /**
     * The first number with one decimal followed by " km" in the text, for example 0.4 from "0.4
     * km". It is -1.0 when there is none, so any check that the distance is above zero fails until
     * one appears.
     */
    private val km get() = Regex("([0-9]+\\.[0-9]) km").find(text)?.groupValues?.get(1)?.toDouble() ?: -1.0

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            // The current notification text goes into the failure message.
            assertTrue("timed out waiting for $what (notification: $text)", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The i-th fix of a drive at 15 m/s, one a second, round a bend of 500 m radius. */
    private fun fix(i: Int, t0: Long) = Location(LocationManager.GPS_PROVIDER).apply {
        // 0.03 rad a step is 15 m of arc on the 500 m radius, matching the 15 m/s speed at one fix
        // a second.
        val angle = i * 15.0 / 500.0
        latitude = 50.0 + 500.0 * Math.sin(angle) / 111_320.0
        longitude = 19.0 + 500.0 * (1 - Math.cos(angle)) / (111_320.0 * Math.cos(Math.toRadians(50.0)))
        // elapsedRealtimeNanos takes the SystemClock reading at the moment the fix is built, after
        // drive() has advanced the looper for it.
        speed = 15f; accuracy = 5f; time = t0 + i * 1000L; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    private fun drive(from: Int, to: Int, t0: Long) {
        for (i in from until to) {
            // Each fix comes one looper-second after the one before.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            gps.simulateLocation(fix(i, t0))
        }
        // A last idle runs whatever the final fix queued.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun notificationShowsWaitingThenDistanceGrowingWithFixesThenPaused() {
        val tab = account.provider(LocationServicePresenter::class.java).get()
        tab.onVisibleVehicleChanged(Pair(true, Vehicle().apply { id = "v1" }))
        tab.onRightButtonClicked()
        val service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val waiting = app.getString(R.string.tracking_notification_waiting)

        // waiting for movement: the notification says so and offers discard and start
        waitFor("waiting notification") { text.endsWith(waiting) }
        // The first action is left out of the check; the rest must be exactly discard and start.
        assertEquals(listOf("Discard", app.getString(R.string.trip_menu_start)), actions.drop(1))

        // fixes at driving speed: running, with the distance shown and growing
        waitFor("GPS updates requested") { gps.getLocationUpdateListeners().isNotEmpty() }
        val t0 = System.currentTimeMillis()
        // Fixes 0 to 24 make 24 steps of 15 m, about 360 m of arc.
        drive(0, 25, t0)
        waitFor("running notification with distance") { status.getTrackingStatus() == TrackingStatus.RUNNING && km > 0.0 }
        assertTrue(actions.contains(app.getString(R.string.notification_action_pause)))
        val first = km
        // Fixes 25 to 44 add 20 steps, about 300 m more, continuing the same arc and time base.
        drive(25, 45, t0)
        waitFor("distance grown past $first km") { km > first }

        // pause on the tab: the notification shows the pause and offers resume
        tab.onCenterButtonClicked()
        waitFor("paused notification") { text.contains(app.getString(R.string.tracking_notification_paused)) }
        // The action list serves as the failure message.
        assertTrue(actions.toString(), actions.contains("Resume") && actions.contains(app.getString(R.string.notification_action_finish)))

        // The right button finishes the trip, and the service is destroyed by hand once the status
        // reads STOPPED.
        tab.onRightButtonClicked()
        waitFor("STOPPED") { status.getTrackingStatus() == TrackingStatus.STOPPED }
        service.destroy()
    }
}
