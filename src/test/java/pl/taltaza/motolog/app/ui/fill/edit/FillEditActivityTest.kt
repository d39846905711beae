package pl.taltaza.motolog.app.ui.fill.edit

import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
import app.stats.VehiclePresenter
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The fill-up form: what is typed into its rows goes to the presenter, and save stores the fill. */
@RunWith(RobolectricTestRunner::class)
class FillEditActivityTest {
    @get:Rule
    val start = AppStartRule(signedIn = true)

    private fun openForm(fill: Fill? = null): FillEditActivity {
        val app = start.app
        shadowOf(Looper.getMainLooper()).idle()
        val vehicle = Vehicle().apply { id = "v1"; name = "Car" }
        (app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        // the vehicle picked in the app is the one the fill is added to
        (app.currentAccountComponent().get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(FillEditActivity::class.java,
            Intent(app, FillEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_MODEL", fill)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)!!
        // the form's rows come once its attachment list is read (on the io scheduler)
        val until = System.currentTimeMillis() + 10_000
        while (activity.findViewById<EditText>(R.id.fill_edit_price) == null && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            recycler.measure(0, 0); recycler.layout(0, 0, 480, 4000)
        }
        return activity
    }

    @Test
    fun typedFillIsSaved() {
        val activity = openForm()
        activity.findViewById<EditText>(R.id.fill_edit_mileage)!!.setText("12345")
        activity.findViewById<EditText>(R.id.fill_edit_quantity)!!.setText("40")
        activity.findViewById<EditText>(R.id.fill_edit_price)!!.setText("1.5")
        shadowOf(Looper.getMainLooper()).idle()
        // the total follows quantity times price
        assertEquals("60.00", activity.findViewById<EditText>(R.id.fill_edit_total)!!.text.toString())

        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        val account = start.app.currentAccountComponent()
        val fills = (account.get(FillRepository::class.java) as FillRepository).observeItems("v1")
            .filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        val entry = fills.single().fuelEntries.single()
        assertEquals(12345.0, fills.single().mileage, 0.001)
        assertEquals(40.0, entry.quantity, 0.001)
        assertEquals(1.5, entry.price, 0.001)
        assertTrue(entry.full)
    }

    @Test
    fun partialFillGivenByTotalAndPriceGetsItsQuantityFromThem() {
        val activity = openForm()
        val p = activity.fillEditPresenter
        activity.findViewById<CheckBox>(R.id.fill_edit_full_tank)!!.performClick()
        p.fuelEntry1TotalCostSubject.onNext(50.0)
        activity.findViewById<EditText>(R.id.fill_edit_price)!!.setText("2")
        val entry = p.buildFuelEntry("pb", p.fuelEntry1QuantitySubject, p.fuelEntry1PriceSubject,
            p.fuelEntry1TotalCostSubject, p.fuelEntry1TypeSubject, p.fuelEntry1UnitSubject, p.fuelEntry1FlagsSubject)
        assertEquals(25.0, entry.quantity, 1e-9)
        // without a typed quantity the total is stored beside the price
        assertEquals(50.0, entry.tc, 1e-9)
        assertFalse(entry.full)
    }

    @Test
    fun editedFillReplacesTheStoredOne() {
        val fills = start.app.currentAccountComponent().get(FillRepository::class.java) as FillRepository
        val stored = Fill().apply { id = "f1"; vehicleId = "v1"; mileage = 1000.0 }
        stored.fuelEntries = mutableListOf(FuelEntry().apply { quantity = 30.0; price = 2.0; full = true })
        fills.save(stored).blockingAwait()
        val activity = openForm(stored)
        val mileage = activity.findViewById<EditText>(R.id.fill_edit_mileage)!!
        // the form shows the stored fill
        assertEquals(1000.0, mileage.text.toString().replace(",", ".").toDouble(), 0.001)
        mileage.setText("1500")
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        val saved = fills.observeItems("v1").filter { it.singleOrNull()?.mileage == 1500.0 }
            .timeout(10, TimeUnit.SECONDS).blockingFirst().single()
        assertEquals("f1", saved.id)
        assertEquals(30.0, saved.fuelEntries.single().quantity, 0.001)
    }
}
