/*
 * One test opens FillEditActivity for "v1" and gives the first fuel entry a quantity of 30 at
 * price 2. It uses the toolbar's add-fuel item to reveal a second entry, which it sets to LPG with
 * a quantity of 10 at price 1. After Save it reads the single stored fill and checks that both
 * entries are kept in order.
 */
package pl.taltaza.motolog.app.ui.fill.edit

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
import app.fuel.FuelCategories.FuelType
import app.stats.VehiclePresenter
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The fill form's menu adds a second fuel entry; the fill is saved with both entries. */
@RunWith(RobolectricTestRunner::class)
class FillFuelEntriesTest {
    @get:Rule
    val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls with main-looper idling and 20 ms sleeps for up to 30 seconds, and returns quietly on
     * timeout.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    @Test
    fun aSecondFuelEntryIsSaved() {
        val app = start.app
        idle()
        val vehicle = Vehicle().apply { id = "v1"; name = "Car" }
        (app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (app.currentAccountComponent().get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        idle()
        val form = Robolectric.buildActivity(FillEditActivity::class.java,
            Intent(app, FillEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle)).setup().get()
        val recycler = form.findViewById<RecyclerView>(R.id.recycler)!!
        // The recycler is laid out at 480 by 4000 until the quantity row is bound and the
        // presenter has a first fuel type.
        waitFor {
            recycler.measure(0, 0); recycler.layout(0, 0, 480, 4000)
            form.findViewById<EditText>(R.id.fill_edit_quantity) != null && form.fillEditPresenter.fuelEntry1TypeSubject.value != null
        }
        form.findViewById<EditText>(R.id.fill_edit_quantity)!!.setText("30")
        form.findViewById<EditText>(R.id.fill_edit_price)!!.setText("2")
        val toolbar = form.findViewById<Toolbar>(R.id.toolbar)!!
        // The menu item is triggered as if tapped. The row holding the second entry must then be
        // VISIBLE.
        toolbar.menu.performIdentifierAction(R.id.fill_menu_add_fuel, 0)
        idle()
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.fill_edit_fuel_entry_2)!!.visibility)
        val spinner = form.findViewById<Spinner>(R.id.fill_edit_fuel_type_2)!!
        spinner.setSelection(FuelType.LPG.ordinal)
        // The listener is called directly as well, so LPG reaches the presenter at once. The
        // position is taken from FuelType's ordinal.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, FuelType.LPG.ordinal, 0)
        form.findViewById<EditText>(R.id.fill_edit_quantity_2)!!.setText("10")
        form.findViewById<EditText>(R.id.fill_edit_price_2)!!.setText("1")
        idle()
        toolbar.menu.performIdentifierAction(R.id.action_save, 0)

        // Waits up to 10 seconds for a non-empty list for "v1". single() fails if more than one
        // fill was stored.
        val fill = (app.currentAccountComponent().get(FillRepository::class.java) as FillRepository).observeItems("v1")
            .filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst().single()
        // Entries are compared in order as quantity to price pairs, so the first entry must stay
        // first.
        assertEquals(listOf(30.0 to 2.0, 10.0 to 1.0), fill.fuelEntries.map { it.quantity to it.price })
        assertEquals("lpg", fill.fuelEntries[1].fuelType)
    }
}
