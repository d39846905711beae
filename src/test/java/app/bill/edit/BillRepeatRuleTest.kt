/*
 * Sets a custom repeat rule on a new bill through the recurrence picker and checks that the saved
 * bill keeps it. The form is opened from the bill shortcut for the selected vehicle, and its
 * RecyclerView is laid out by hand until the price field exists. The picker is opened from the
 * repeat row. There the custom choice is taken, a rule string is typed and confirmed, and then the
 * bill is saved. The test then blocks on the repository until the first bill appears.
 */
package app.bill.edit

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import app.recurrence.Recurrence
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
import pl.taltaza.motolog.app.ui.bill.edit.BillEditActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The bill form's repeat row: its custom choice opens the recurrence picker, whose rule the saved bill keeps. */
@RunWith(RobolectricTestRunner::class)
class BillRepeatRuleTest {

    /**
     * Each test gets a signed-in app start through this rule.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 30 seconds, idling the main looper between checks, and returns on timeout
     * without failing.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * Flattens the picker's view tree, root included, so its buttons and fields can be found by
     * type.
     */
    private fun children(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { children(view.getChildAt(it)) } else emptyList()

    @Test
    fun aCustomRepeatRuleSetInThePickerIsSavedWithTheBill() {
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        idle()
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent("pl.sampledev.motolog.shortcut_bill")).setup().get()
        val form = Robolectric.buildActivity(BillEditActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val recycler = form.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { recycler.measure(0, 0); recycler.layout(0, 0, 480, 4000); form.findViewById<EditText>(R.id.bill_edit_price) != null }
        form.findViewById<EditText>(R.id.bill_edit_price)!!.setText("30")

        form.findViewById<View>(R.id.bill_edit_recurrence_row)!!.performClick()
        idle()
        val picker = form.supportFragmentManager.fragments.filterIsInstance<RecurrencePickerDialog>().single()
        // Choosing CUSTOM changes the picker's content. Each lookup below re-reads the view tree
        // for that reason.
        children(picker.requireView()).filterIsInstance<Button>().single { it.text == "CUSTOM" }.performClick()
        children(picker.requireView()).filterIsInstance<EditText>().single().setText("FREQ=WEEKLY;INTERVAL=2")
        // single() requires that, after the custom choice, the picker shows exactly one button,
        // which confirms the typed rule.
        children(picker.requireView()).filterIsInstance<Button>().single().performClick()
        idle()
        form.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)

        val bill = (account.get(BillRepository::class.java) as BillRepository).observeItems(vehicle.id)
            .filter { it.isNotEmpty() }.timeout(30, TimeUnit.SECONDS).blockingFirst().single()
        // Comparing both values as one list reports the recurrence and the rule string together
        // when either differs.
        assertEquals(listOf(Recurrence.CUSTOM, "FREQ=WEEKLY;INTERVAL=2"), listOf(bill.recurrence, bill.recRule))
    }
}
