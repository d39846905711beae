/*
 * Checks that the stats screen, opened on its bills page, lists a bill saved beforehand for the
 * current vehicle. The vehicle is stored and selected, and a bill with one item and a known note
 * is saved and awaited. The test then builds the stats activity and finds the single
 * ExpenseListFragment. It polls the attached rows' text until the note appears.
 */
package app.bill.timeline

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import app.stats.VehiclePresenter
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The stats screen's bills page (ExpenseListFragment) lists the vehicle's stored expense. */
@RunWith(RobolectricTestRunner::class)
class ExpenseListFragmentTest {

    /**
     * Each test gets a signed-in app start through this rule.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 30 seconds and returns on timeout; the assertion below reports the failure.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    @Test
    fun theBillsPageListsAStoredExpense() {
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val bill = Bill.createForVehicle(vehicle, false).apply {
            // The bill gets a fixed id and a note the list can be searched for.
            id = "b1"; note = "oil change"; billItems.add(BillItem.create("Oil", 2.0, 21.5, "EUR", 1.0, listOf("service")))
        }
        (account.get(BillRepository::class.java) as BillRepository).save(bill).blockingAwait()
        // The page id selects the bills tab when the stats screen opens.
        val intent = Intent(start.app, StatsActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.BILLS.id)
        val activity = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()
        idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ExpenseListFragment>().single()
        val list = page.binding.recyclerView as RecyclerView
        // Gathers the text of every TextView under a view, depth first; any other leaf adds
        // nothing.
        fun texts(view: android.view.View): List<CharSequence> = (view as? TextView)?.let { listOf(it.text) } ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
        fun rowText() = (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }.joinToString()
        waitFor { rowText().contains("oil change") }
        // The joined row text is passed as the failure message, so a miss shows what the list
        // actually held.
        assertTrue(rowText(), rowText().contains("oil change"))
    }
}
