/*
 * Starts the application, signs in and saves a vehicle, then drives reminder alarms through
 * Robolectric's shadow AlarmManager and NotificationManager. A due alarm carrying vehicle and
 * reminder ids posts a notification under the id "r1".hashCode(), titled with the vehicle's name
 * and showing the reminder's text. Saving a reminder due in two weeks sets an alarm one week
 * before its date, and after the alarms are cancelled BootReceiver sets the same one again. A
 * reminder that is done, dismissed, due within the week or tied to an unknown vehicle sets none.
 * Repositories answer on Rx io threads, so results are polled.
 */
package pl.taltaza.motolog.app

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.reminder3.ReminderRepository
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import timber.log.Timber
import vehicle.VehicleRepository

/** Reminder alarms: a due alarm posts the reminder's notification, boot sets the alarms again, and only a reminder that can still notify gets one. */
@RunWith(RobolectricTestRunner::class)
class NotificationAlarmTest {

    private val app = ApplicationProvider.getApplicationContext<MotoApplication>()
    /**
     * A getter, so each use fetches the shadow anew.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    /**
     * 14 days in milliseconds: 1,209,600,000.
     */
    private val twoWeeks = 14L * 24 * 3600 * 1000

    @Before
    fun setUp() {
        // Firebase is initialised before onCreate runs again, so the application starts with
        // Firebase present.
        FirebaseApp.initializeApp(app)
        app.onCreate()
        // Signing in is what makes getMotoAccountComponent return an account to save into.
        FirebaseAuth.getInstance().signInAnonymously()
        // a vehicle saved without an id is new: the repository gives it an id and the user full access
        app.getMotoAccountComponent().vehicleRepositoryProvider.get().saveTask(vehicle)
    }

    @After
    fun tearDown() {
        // Signing out, deleting the FirebaseApp and resetting the Rx plugins and Timber keeps this
        // test's state from reaching the next one, whose setUp initialises Firebase again.
        FirebaseAuth.getInstance().signOut()
        FirebaseApp.getInstance().delete()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        Timber.uprootAll()
    }

    /**
     * Initialised when the test instance is built, before setUp saves it and it gets its id, which
     * reminder() reads later.
     */
    private val vehicle = Vehicle().apply { name = "Blue van" }

    /**
     * The arguments after the vehicle id, name and flag are passed as they stand; only the date
     * varies between tests.
     */
    private fun reminder(id: String, date: Long) =
        Reminder.create(vehicle.id, "Oil change", true, date, false, 0L, false, 0, false, 0L, true, false, 0L, false, false).apply { this.id = id }

    /** The repositories answer on Rx io threads: waits until [value] gives a result. */
    private fun <T> await(value: () -> T?): T? {
        // 250 rounds of 20 ms give about five seconds; on timeout it returns null, so the callers'
        // !! fails.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun store(vararg reminders: Reminder) {
        // Saving through the repository is also what sets alarms, as the second test shows.
        app.getMotoAccountComponent().reminderRepositoryProvider.get().saveAll(reminders.toList()).blockingAwait()
    }

    @Test
    fun dueAlarmPostsTheReminderNotification() {
        // Due now, so the alarm's receiver has something to notify about.
        store(reminder("r1", System.currentTimeMillis()))

        // Calls the receiver directly with the extras it reads, rather than waiting for an alarm
        // to fire.
        NotificationAlarm().onReceive(app, Intent(app, NotificationAlarm::class.java).putExtra("VEHICLE_ID", vehicle.id).putExtra("REMINDER_ID", "r1"))

        // Notifications are posted under the reminder id's hash code.
        val posted = await { shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification("r1".hashCode()) }!!
        assertEquals("Blue van", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Oil change", posted.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun savingSetsTheAlarmAndBootSetsItAgain() {
        val date = System.currentTimeMillis() + twoWeeks
        store(reminder("r1", date))
        // saving set the alarm a week before the date; a reboot clears it
        assertEquals(date - twoWeeks / 2, await { alarms.nextScheduledAlarm }!!.triggerAtTime)
        val manager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // toList copies the scheduled alarms before cancelling each one, which stands in for a
        // reboot's cleared alarms.
        alarms.scheduledAlarms.toList().forEach { manager.cancel(it.operation!!) }

        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

        // Boot must restore the same trigger time as the save did.
        assertEquals(date - twoWeeks / 2, await { alarms.nextScheduledAlarm }!!.triggerAtTime)
    }

    @Test
    fun doneDismissedOrPastRemindersSetNoAlarm() {
        val later = System.currentTimeMillis() + twoWeeks
        NotificationAlarm.scheduleNotification(app, reminder("r1", later).apply { isDone = true })
        NotificationAlarm.scheduleNotification(app, reminder("r2", later).apply { notificationPeriodDismissed = true })
        // Due in three and a half days, so a trigger one week before the date would already be
        // past.
        NotificationAlarm.scheduleNotification(app, reminder("r3", System.currentTimeMillis() + twoWeeks / 4))
        // The vehicle id INVALID_ID names no stored vehicle.
        NotificationAlarm.scheduleNotification(app, reminder("INVALID_ID", later).apply { vehicleId = "INVALID_ID" })

        // Called directly, none of the four reminders left an alarm.
        assertNull(alarms.nextScheduledAlarm)
    }
}
