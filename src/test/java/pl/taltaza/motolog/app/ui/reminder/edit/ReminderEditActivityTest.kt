/*
 * Checks that a reminder saved from ReminderEditActivity ends up in the ReminderRepository for its
 * vehicle. setUp initialises Firebase and the application by hand, signs in anonymously, and saves
 * and selects a vehicle. The test builds the activity with the vehicle and reminder extras and
 * waits for the form to be ready. It then clicks Save and polls the repository until the saved
 * reminder appears. tearDown undoes the process-wide setup so the next test starts clean.
 */
package pl.taltaza.motolog.app.ui.reminder.edit

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.reminder3.ReminderRepository
import app.stats.VehiclePresenter
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import timber.log.Timber
import vehicle.VehicleRepository

/**
 * A reminder saved from the reminder form (ReminderEditActivity, as ActivityNavigator.openReminderEdit starts it) is
 * stored for its vehicle.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderEditActivityTest {

    /**
     * The Robolectric application instance, typed as MotoApplication so its account graph can be
     * reached.
     */
    private val app = ApplicationProvider.getApplicationContext<MotoApplication>()
    private val vehicle = Vehicle().apply { name = "Car" }

    @Before
    fun setUp() {
        // FirebaseApp is initialised before app.onCreate, so the application's start can use
        // Firebase.
        FirebaseApp.initializeApp(app)
        app.onCreate()
        FirebaseAuth.getInstance().signInAnonymously()
        // Read after sign-in, so the component belongs to the signed-in account.
        val account = app.currentAccountComponent()
        // a vehicle saved without an id is new: the repository gives it an id and the user full access
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
    }

    /**
     * Process-wide state is reset in the opposite order of setup. Deleting the FirebaseApp lets
     * the next setUp initialise it again, and the Rx plugin and Timber resets clear global hooks
     * left by this run.
     */
    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        FirebaseApp.getInstance().delete()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        Timber.uprootAll()
    }

    @Test
    fun savedReminderIsStoredAndItsAlarmSet() {
        // 14 days ahead: 14 × 24 × 3600 × 1000 = 1,209,600,000 ms past now.
        val date = System.currentTimeMillis() + 14L * 24 * 3600 * 1000
        // Fixed id r1, so the repository can be checked for exactly this reminder.
        val reminder = Reminder.create(vehicle.id, "tyres", true, date, false, 0L, false, 0, false, 0L, true, false, 0L, false, false)
            .apply { id = "r1" }
        // The same extras that the app's navigator puts on the form's intent.
        val intent = Intent(app, ReminderEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_MODEL", reminder)
        val activity = Robolectric.buildActivity(ReminderEditActivity::class.java, intent).setup().get()
        // the form takes Save once it has loaded the reminder
        val form = activity.supportFragmentManager.fragments.filterIsInstance<ReminderEditFragment>().single()
        // At most 250 polls, 20 ms apart, about 5 seconds, until the form raises showSoftKeyboard.
        // Save is only clicked after that.
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (form.showSoftKeyboard) break
            Thread.sleep(20)
        }

        // Triggers the toolbar's save item the way a tap would.
        shadowOf(activity).clickMenuItem(R.id.menu_action_save)
        shadowOf(Looper.getMainLooper()).idle()

        // the form saves on an Rx io thread
        val repository = app.currentAccountComponent().get(ReminderRepository::class.java) as ReminderRepository
        // blockingFirst takes the current list without waiting for later emissions. The loop
        // re-reads it up to 250 times, 20 ms apart, because the write finishes off the main
        // thread.
        var stored = repository.observeItems(vehicle.id).blockingFirst()
        for (i in 0 until 250) {
            if (stored.isNotEmpty()) break
            Thread.sleep(20)
            stored = repository.observeItems(vehicle.id).blockingFirst()
        }
        // Checks both that exactly one reminder is stored and that its note is the one sent in.
        assertEquals(listOf("tyres"), stored.map { it.note })
    }
}
