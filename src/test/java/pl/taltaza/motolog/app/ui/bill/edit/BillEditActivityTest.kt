/*
 * Saves a bill through the bill form and reads it back from the repository. Unlike the tests that
 * use AppStartRule, it sets the app up by hand. setUp initializes Firebase, runs the application's
 * onCreate, signs in anonymously, then saves and selects a vehicle. tearDown signs out, deletes
 * the Firebase app and resets the Rx plugins and Timber, whose state is global to the JVM. The
 * test starts BillEditActivity with the vehicle and a prepared bill as extras, invokes the
 * toolbar's save action and polls until the bill is stored.
 */
package pl.taltaza.motolog.app.ui.bill.edit

import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import app.bill.BillRepository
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
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import timber.log.Timber
import vehicle.VehicleRepository

/** A bill saved from the bill form (BillEditActivity, as ActivityNavigator.openBillEdit starts it) is stored for its vehicle. */
@RunWith(RobolectricTestRunner::class)
class BillEditActivityTest {

    private val app = ApplicationProvider.getApplicationContext<MotoApplication>()
    private val vehicle = Vehicle().apply { name = "Car" }

    @Before
    fun setUp() {
        // Initialized before onCreate and the sign-in that follow; the default app is deleted
        // again in tearDown.
        FirebaseApp.initializeApp(app)
        app.onCreate()
        FirebaseAuth.getInstance().signInAnonymously()
        val account = app.currentAccountComponent()
        // a vehicle saved without an id is new: the repository gives it an id and the user full access
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
    }

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        FirebaseApp.getInstance().delete()
        // Rx hooks and Timber trees are static and would otherwise carry over into the next test
        // in the same JVM.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        Timber.uprootAll()
    }

    @Test
    fun savedBillIsStoredForItsVehicle() {
        val bill = Bill.createForVehicle(vehicle, false).apply {
            // A fixed id, the note the final assertion checks, and one item in EUR.
            id = "b1"; note = "oil change"; billItems.add(BillItem.create("EUR"))
        }
        val intent = Intent(app, BillEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_MODEL", bill)
        val activity = Robolectric.buildActivity(BillEditActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        shadowOf(Looper.getMainLooper()).idle()

        val repository = app.currentAccountComponent().get(BillRepository::class.java) as BillRepository
        // the presenter saves in the background
        val until = System.currentTimeMillis() + 30_000
        // blockingFirst takes the current emission each time. The loop queries again until the
        // list is non-empty or 30 seconds pass, and the assertion then checks what was found.
        var stored = repository.observeItems(vehicle.id).blockingFirst()
        while (stored.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
            stored = repository.observeItems(vehicle.id).blockingFirst()
        }
        // Exactly one stored bill, carrying this note, is expected.
        assertEquals(listOf("oil change"), stored.map { it.note })
    }
}
