/*
 * Drives the bill form end to end under Robolectric with a signed-in user. Each test first saves a
 * vehicle and makes it the current one, then reaches the form in one of two ways: through the
 * expense list's add item, or through the bill shortcut. The fields are filled and saved from the
 * toolbar menu, and the stored bill is read back from the repository. Pickers and dialogs are
 * found in the view tree or the fragment manager. Started activities are never launched on their
 * own, so each test builds the form from the intent the previous screen recorded.
 */
package app.bill.edit

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import app.bill.timeline.ExpenseListFragment
import app.recurrence.Recurrence
import app.stats.VehiclePresenter
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.edit.BillEditActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The bill form's rows: a bill added from the expense list or the bill shortcut through the form, and the form refused without write access. */
@RunWith(RobolectricTestRunner::class)
class BillFormTest {

    /**
     * JUnit makes a fresh test instance for each test, so each test gets its own app start through
     * this rule, and its account component is reached via start.app.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Runs every task now queued on the paused main looper, so posted UI work and callbacks land
     * before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Flattens a view tree depth first, root included, so tests can search a dialog's whole
     * content by type or text.
     */
    private fun children(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { children(view.getChildAt(it)) } else emptyList()

    /**
     * Polls up to 30 seconds, idling the looper and sleeping 20 ms between checks. It returns
     * quietly on timeout, so the assertion that follows must catch a condition that never came
     * true.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * The vehicle is also selected in the presenter, which makes it the current vehicle that the
     * shortcut test relies on.
     */
    private fun vehicle(id: String? = null): Vehicle {
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { id?.let { this.id = it }; name = "Car"; currencyIsoSymbol = "EUR" }
        // a vehicle saved without an id is new: the user gets full access; one with an id is someone else's
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        idle()
        return vehicle
    }

    @Test
    fun billAddedThroughTheFormIsStoredAndListed() {
        val vehicle = vehicle()
        val stats = Robolectric.buildActivity(StatsActivity::class.java, Intent(start.app, StatsActivity::class.java)
            .putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.BILLS.id)).setup().get()
        idle()
        // single() fails unless exactly one bills page is attached to the stats screen.
        val page = stats.supportFragmentManager.fragments.filterIsInstance<ExpenseListFragment>().single()
        // the expense list's add button opens the form for a new bill
        page.onOptionsItemSelected(RoboMenuItem(R.id.expense_add))
        idle()
        // Robolectric only records the intent the list fired for a result, so the form is built by
        // hand from that recorded intent.
        val form = Robolectric.buildActivity(BillEditActivity::class.java, shadowOf(stats).nextStartedActivityForResult.intent).setup().get()
        val recycler = form.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The form's fields live in RecyclerView rows. The list is measured and laid out at 480 by
        // 4000 on each poll so its rows are bound, and the price field can be found only once its
        // row is attached.
        waitFor { recycler.measure(0, 0); recycler.layout(0, 0, 480, 4000); form.findViewById<EditText>(R.id.bill_edit_price) != null }

        form.findViewById<EditText>(R.id.bill_edit_name)!!.setText("Oil")
        form.findViewById<EditText>(R.id.bill_edit_price)!!.setText("42.5")
        form.findViewById<EditText>(R.id.bill_edit_tags)!!.setText("service, engine")
        form.findViewById<EditText>(R.id.bill_edit_mileage)!!.setText("12000")
        form.findViewById<EditText>(R.id.bill_edit_note)!!.setText("oil change")
        form.findViewById<TextView>(R.id.bill_edit_date)!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // The date is applied only when the dialog's positive button is pressed. Calendar
            // months start at zero, which is why the constant is used rather than a number.
            updateDate(2026, Calendar.MARCH, 14); getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        form.findViewById<View>(R.id.bill_edit_recurrence_row)!!.performClick()
        idle()
        val picker = form.supportFragmentManager.fragments.filterIsInstance<RecurrencePickerDialog>().single()
        // single() requires exactly one button labelled MONTHLY in the picker's view tree.
        children(picker.requireView()).filterIsInstance<Button>().single { it.text == "MONTHLY" }.performClick()
        idle()
        // Saving goes through the toolbar menu action, the same path a tap on Save takes.
        form.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)

        val bill = (start.app.currentAccountComponent().get(BillRepository::class.java) as BillRepository).observeItems(vehicle.id)
            .filter { it.isNotEmpty() }.timeout(30, TimeUnit.SECONDS).blockingFirst().single()
        val item = bill.billItems.single()
        assertEquals("Oil", item.name)
        assertEquals(42.5, item.price, 1e-9)
        // The tags typed as "service, engine" must come back in alphabetical order.
        assertEquals("engine, service", item.categoryTagsAsCommaSeparatedString)
        // The mileage typed as the text 12000 is stored as the number 12000.0.
        assertEquals(12000.0, bill.mileage, 1e-9)
        assertEquals("oil change", bill.note)
        val date = Calendar.getInstance().apply { timeInMillis = bill.date }
        assertEquals(listOf(2026, Calendar.MARCH, 14), listOf(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)))
        assertEquals(Recurrence.MONTHLY, bill.recurrence)

        // the expense list shows the new bill
        val list = page.binding.recyclerView as RecyclerView
        // Collects the text of every TextView under a view, depth first. A view that is neither a
        // TextView nor a ViewGroup adds nothing.
        fun texts(view: android.view.View): List<CharSequence> = (view as? TextView)?.let { listOf(it.text) } ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
        // Only rows currently attached to the list are read, joined into one string for a
        // substring check.
        fun rowText() = (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }.joinToString()
        waitFor { rowText().contains("oil change") }
        assertTrue(rowText(), rowText().contains("oil change"))
    }

    @Test
    fun billShortcutOpensTheFormForANewBillOfTheCurrentVehicle() {
        val vehicle = vehicle()
        // The main screen receives the shortcut's action and starts the form with a plain
        // startActivity, hence nextStartedActivity below rather than the for-result variant.
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent("pl.sampledev.motolog.shortcut_bill")).setup().get()
        idle()
        // the shortcut names no bill: the form makes one for the current vehicle
        val form = Robolectric.buildActivity(BillEditActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val recycler = form.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { recycler.measure(0, 0); recycler.layout(0, 0, 480, 4000); form.findViewById<EditText>(R.id.bill_edit_price) != null }
        // Only the price is filled in, yet the form still saves a bill with one item.
        form.findViewById<EditText>(R.id.bill_edit_price)!!.setText("9")
        form.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)

        val bill = (start.app.currentAccountComponent().get(BillRepository::class.java) as BillRepository).observeItems(vehicle.id)
            .filter { it.isNotEmpty() }.timeout(30, TimeUnit.SECONDS).blockingFirst().single()
        assertEquals(9.0, bill.billItems.single().price, 1e-9)
    }

    @Test
    fun formIsRefusedWithoutWriteAccessToTheVehicle() {
        val vehicle = vehicle("shared-v")
        val form = Robolectric.buildActivity(BillEditActivity::class.java, Intent(start.app, BillEditActivity::class.java)
            .putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_MODEL", Bill.createForVehicle(vehicle, false))).setup().get()
        // The form is expected to finish itself right after setup; the wait lets queued work run
        // first.
        waitFor { form.isFinishing }
        assertTrue(form.isFinishing)
        // The refusal is shown as the not_available_offline string in a toast.
        assertEquals(form.getString(R.string.not_available_offline), ShadowToast.getTextOfLatestToast())
    }
}
