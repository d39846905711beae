/*
 * Adds three bills to one vehicle in a row and then edits one of them, checking that every form
 * works on its own bill. Two bills come from the expense list's add item and one from the bill
 * shortcut. The second bill is then opened from its details sheet, edited through its Edit entry,
 * and saved again. The save helper builds each form from the intent the previous screen recorded,
 * optionally checks the form's starting state, types the values and waits for the form to close.
 * The repository is re-read after each step until it holds the expected count.
 */
package app.bill.edit

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import app.bill.timeline.ExpenseListFragment
import app.stats.VehiclePresenter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.edit.BillEditActivity
import pl.taltaza.motolog.app.ui.bill.edit.BillEditFragment
import pl.taltaza.motolog.app.ui.bill.view.BillDetailsActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** Bills added one after another (the expense list's add, the bill shortcut) and one edited from its details: each form holds its own bill. */
@RunWith(RobolectricTestRunner::class)
class BillFormsInARowTest {
    /**
     * Each test gets its own signed-in app start through this rule.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 30 seconds and returns on timeout without failing, so the later count checks are
     * what detect a missed save.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * Looks up the repository from the current account component on every read, not once.
     */
    private val bills get() = start.app.currentAccountComponent().get(BillRepository::class.java) as BillRepository

    /**
     * Takes the first emission as a snapshot of the vehicle's stored bills, so polling it
     * repeatedly sees new saves.
     */
    private fun stored(vehicle: Vehicle) = bills.observeItems(vehicle.id).blockingFirst()

    /** Types [price] and [note] into the form [intent] opens and saves it; the form closes. */
    private fun save(intent: Intent, price: String?, note: String, check: (BillEditFragment) -> Unit = {}) {
        val form = Robolectric.buildActivity(BillEditActivity::class.java, intent).setup().get()
        val recycler = form.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The list is laid out by hand until the price row is bound, because the fields exist only
        // as RecyclerView rows.
        waitFor { recycler.measure(0, 0); recycler.layout(0, 0, 480, 4000); form.findViewById<EditText>(R.id.bill_edit_price) != null }
        // The check runs before anything is typed, so it sees the form as it was opened.
        check(form.supportFragmentManager.fragments.filterIsInstance<BillEditFragment>().single())
        // A null price leaves the field as loaded, which the edit step uses to keep the bill's
        // existing price.
        price?.let { form.findViewById<EditText>(R.id.bill_edit_price)!!.setText(it) }
        form.findViewById<EditText>(R.id.bill_edit_note)!!.setText(note)
        // Lets the text changes settle before Save is triggered.
        idle()
        form.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        waitFor { form.isFinishing }
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun twoBillsFromTheListOneFromTheShortcutAndOneEdited() {
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        idle()
        val stats = Robolectric.buildActivity(StatsActivity::class.java, Intent(start.app, StatsActivity::class.java)
            .putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.BILLS.id)).setup().get()
        idle()
        val page = stats.supportFragmentManager.fragments.filterIsInstance<ExpenseListFragment>().single()
        // Runs twice: price 10 with note first, then price 20 with note second.
        for ((price, note) in listOf("10" to "first", "20" to "second")) {
            page.onOptionsItemSelected(RoboMenuItem(R.id.expense_add))
            idle()
            // each new form starts empty
            save(shadowOf(stats).nextStartedActivityForResult.intent, price, note) {
                assertEquals("", it.requireActivity().findViewById<EditText>(R.id.bill_edit_note)!!.text.toString())
            }
            // The expected count is 1 after the first pass and 2 after the second.
            waitFor { stored(vehicle).size == (if (note == "first") 1 else 2) }
        }
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent("pl.sampledev.motolog.shortcut_bill")).setup().get()
        idle()
        save(shadowOf(main).nextStartedActivity, "30", "third")
        waitFor { stored(vehicle).size == 3 }
        // Sorting makes the check independent of the order the repository returns.
        assertEquals(listOf("first", "second", "third"), stored(vehicle).map { it.note }.sorted())

        // the second bill's details, then Edit: the form holds that bill and its Save changes it alone
        val second = stored(vehicle).single { it.note == "second" }
        val details = Robolectric.buildActivity(BillDetailsActivity::class.java,
            Intent(start.app, BillDetailsActivity::class.java).putExtra("BILL_ID_ARG", second.id)).setup().get()
        var sheet: DialogFragment? = null
        // Waits until the details screen's first dialog fragment has a live dialog to search.
        waitFor { sheet = details.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull(); sheet?.dialog != null }
        var edit = views(sheet!!.dialog!!.window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == "Edit" } as View
        // The Edit label itself may not take clicks, so the walk climbs to the nearest clickable
        // ancestor and clicks that.
        while (!edit.isClickable) edit = edit.parent as View
        edit.performClick()
        idle()
        save(shadowOf(details).nextStartedActivityForResult.intent, null, "second edited") {
            // The form opened from Edit must hold the same bill id, not a new bill.
            assertEquals(second.id, it.presenter.bill.id)
        }
        waitFor { stored(vehicle).any { it.note == "second edited" } }
        // Keying by id and expecting three entries shows the edit changed an existing bill and
        // added none.
        val after = stored(vehicle).associate { it.id to it.note }
        assertEquals(3, after.size)
        assertEquals("second edited", after[second.id])
        assertEquals(listOf("first", "second edited", "third"), after.values.sorted())
    }
}
