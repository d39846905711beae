/*
 * Robolectric tests that store a bill through the signed-in account's BillRepository, open
 * BillDetailsActivity on it and press an action in the sheet it shows. setUp has to run first: it
 * initialises Firebase, runs the application's onCreate, signs in anonymously, and saves and
 * selects vehicle, whose id then keys every bill read. The sheet, the delete and the save all
 * complete asynchronously, so each test idles the main looper in bounded polling loops and then
 * reads the repository back. tearDown removes the Firebase app, the sign-in, the Rx plugin hooks
 * and the Timber trees so the next test starts without them.
 */
package pl.taltaza.motolog.app.ui.bill.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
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
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.edit.BillEditActivity
import pl.taltaza.motolog.app.ui.bill.edit.BillEditFragment
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import timber.log.Timber
import vehicle.VehicleRepository

/**
 * The details of a stored bill (BillDetailsActivity, as ActivityNavigator.openBillDetails starts it) offer its actions;
 * Delete removes the bill; Edit opens the bill form on it, whose save replaces the stored bill.
 */
@RunWith(RobolectricTestRunner::class)
class BillDetailsActivityTest {

    /**
     * The application Robolectric created for this test, cast to MotoApplication so its account
     * component can be reached.
     */
    private val app = ApplicationProvider.getApplicationContext<MotoApplication>()
    /**
     * One instance is shared by setUp and both tests: setUp saves and selects it, and the tests
     * read bills back by its id, so a copy would not do.
     */
    private val vehicle = Vehicle().apply { name = "Car" }
    /**
     * A getter, so the repository is looked up in the current account component at each use, after
     * setUp has signed in, and not when the test object is built.
     */
    private val bills get() = app.currentAccountComponent().get(BillRepository::class.java) as BillRepository

    @Before
    fun setUp() {
        // The default FirebaseApp must exist before onCreate and FirebaseAuth.getInstance, which
        // use it.
        FirebaseApp.initializeApp(app)
        app.onCreate()
        // Signing in happens before currentAccountComponent is read, so the component belongs to
        // the signed-in user.
        FirebaseAuth.getInstance().signInAnonymously()
        val account = app.currentAccountComponent()
        // a vehicle saved without an id is new: the repository gives it an id and the user full access
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
    }

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        // Deleting the default app lets the next test's initializeApp create it again; a second
        // default app would be refused.
        FirebaseApp.getInstance().delete()
        // Drops any scheduler hooks installed during the test.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        // Trees planted during the run would otherwise pile up across tests.
        Timber.uprootAll()
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text exactly, or null
     * when there is none. It returns the label itself, which need not be clickable.
     */
    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        // Children are searched in index order, and the first hit is returned at once.
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun deleteInTheDetailsRemovesTheBill() {
        val bill = Bill.createForVehicle(vehicle, false).apply {
            id = "b1"; note = "oil change"; billItems.add(BillItem.create("Oil", 2.0, 21.5, "EUR", 1.0, listOf("service")))
        }
        // blockingAwait makes sure the bill is stored before the screen opens and reads it.
        bills.save(bill).blockingAwait()

        // The extra names the bill by the id given above.
        val intent = Intent(app, BillDetailsActivity::class.java).putExtra("BILL_ID_ARG", "b1")
        val activity = Robolectric.buildActivity(BillDetailsActivity::class.java, intent).setup().get()
        var sheet: DialogFragment? = null
        // Up to 250 rounds of idling plus a 20 ms sleep, about 5 s of sleep in all, until the
        // first DialogFragment has its dialog. If it never does, the !! below throws and the test
        // fails.
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            sheet = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            if (sheet?.dialog != null) break
            Thread.sleep(20)
        }
        // The sheet is a dialog with its own window, so the search starts at that window's decor
        // view and not the activity's.
        var delete = find(sheet!!.dialog!!.window!!.decorView, "Delete")!!
        // Climbs from the label to the nearest clickable ancestor, the row that handles the tap.
        while (!delete.isClickable) delete = delete.parent as View
        delete.performClick()
        // the delete runs in the background
        var notes = listOf("not read")
        // notes starts as a non-empty marker, so a loop that never sees an empty list fails
        // showing it. The loop polls the repository until the vehicle has no bills.
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            notes = bills.observeItems(vehicle.id).blockingFirst().map { it.note }
            if (notes.isEmpty()) break
            Thread.sleep(20)
        }

        assertEquals(emptyList<String>(), notes)
    }

    @Test
    fun editInTheDetailsOpensTheFormWhoseSaveReplacesTheBill() {
        val bill = Bill.createForVehicle(vehicle, false).apply {
            id = "b1"; note = "oil change"; billItems.add(BillItem.create("Oil", 2.0, 21.5, "EUR", 1.0, listOf("service")))
        }
        bills.save(bill).blockingAwait()
        val intent = Intent(app, BillDetailsActivity::class.java).putExtra("BILL_ID_ARG", "b1")
        val activity = Robolectric.buildActivity(BillDetailsActivity::class.java, intent).setup().get()
        var sheet: DialogFragment? = null
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            sheet = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            if (sheet?.dialog != null) break
            Thread.sleep(20)
        }
        var edit = find(sheet!!.dialog!!.window!!.decorView, "Edit")!!
        while (!edit.isClickable) edit = edit.parent as View
        edit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The Edit action is expected to start the form for a result; nextStartedActivityForResult
        // takes that recorded request off the queue.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(BillEditActivity::class.java.name, started.component!!.className)

        // The form is built from the recorded intent, so it gets the same extras the details
        // screen sent.
        val editor = Robolectric.buildActivity(BillEditActivity::class.java, started).setup().get()
        // single() also checks that there is exactly one form fragment.
        val form = editor.supportFragmentManager.fragments.filterIsInstance<BillEditFragment>().single()
        // the form's rows (lost) write into the presenter's bill as this does, once it has the bill
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            // Reading the presenter's bill throws until it has been loaded, so a successful read
            // ends the wait.
            if (runCatching { form.presenter.bill }.isSuccess) break
            Thread.sleep(20)
        }
        form.presenter.bill.note = "oil and filter"
        // Runs the toolbar's save item as a tap would.
        editor.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        var stored = listOf<Pair<String, String>>()
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            // Waits for exactly one bill: b1 with the new note. A save that added a second bill
            // instead of replacing b1 would never match, and the assertion below would fail.
            stored = bills.observeItems(vehicle.id).blockingFirst().map { it.id to it.note }
            if (stored == listOf("b1" to "oil and filter")) break
            Thread.sleep(20)
        }
        assertEquals(listOf("b1" to "oil and filter"), stored)
    }
}
