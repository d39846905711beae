package pl.taltaza.motolog.app.ui.bill.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import timber.log.Timber
import vehicle.VehicleRepository

/** The details of a stored bill (BillDetailsActivity, as ActivityNavigator.openBillDetails starts it) offer its actions; Delete removes the bill. */
@RunWith(RobolectricTestRunner::class)
class BillDetailsActivityTest {

    private val app = ApplicationProvider.getApplicationContext<MotoApplication>()
    private val vehicle = Vehicle().apply { name = "Car" }
    private val bills get() = app.currentAccountComponent().get(BillRepository::class.java) as BillRepository

    @Before
    fun setUp() {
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
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        Timber.uprootAll()
    }

    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun deleteInTheDetailsRemovesTheBill() {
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
        var delete = find(sheet!!.dialog!!.window!!.decorView, "Delete")!!
        while (!delete.isClickable) delete = delete.parent as View
        delete.performClick()
        // the delete runs in the background
        var notes = listOf("not read")
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            notes = bills.observeItems(vehicle.id).blockingFirst().map { it.note }
            if (notes.isEmpty()) break
            Thread.sleep(20)
        }

        assertEquals(emptyList<String>(), notes)
    }
}
