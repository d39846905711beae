/*
 * Drives the bill form end to end under Robolectric. It saves and selects a EUR vehicle, opens the
 * form from the timeline's add sheet, switches the currency field to USD through its drop-down,
 * and types a price and a rate. It then saves and reads the stored bill back from the repository.
 * Views fill in asynchronously, so each step polls with waitFor, idling the main looper between
 * checks. The RecyclerViews are measured and laid out by hand because nothing draws them in the
 * test.
 */
package app.bill.edit

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import app.stats.VehiclePresenter
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.edit.BillEditActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import app.ui.actions.MenuFragment
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The bill form's currency row: it shows the bill's currency, a pick from its list sets it and the rate typed for it, and the saved bill keeps both. */
@RunWith(RobolectricTestRunner::class)
class BillCurrencyRowTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * waitFor gives up after 30 seconds even if the check still fails and asserts nothing itself,
     * so a timeout shows up in the next assertion or a null dereference.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    @Test
    fun aCurrencyPickedInTheRowIsSavedWithTheBill() {
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        idle()
        // the timeline's add sheet: its bills row opens the form for a new bill
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        main.findViewById<View>(R.id.add_fab_btn)!!.performClick()
        idle()
        val rows = main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.plainMenu
        // The add sheet's bills row is found by its label text rather than its position, and only
        // among laid-out children.
        fun billRow() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.image_text_row_label)?.text == main.getString(R.string.menu_section_bills) }
        waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); billRow() != null }
        billRow()!!.performClick()
        var intent: Intent? = null
        // The form is built from the intent the main activity started for a result, so it carries
        // whatever the add sheet put in that intent.
        waitFor { intent = shadowOf(main).nextStartedActivityForResult?.intent; intent != null }
        val form = Robolectric.buildActivity(BillEditActivity::class.java, intent!!).setup().get()
        val recycler = form.findViewById<RecyclerView>(R.id.recyclerView)!!
        fun currency() = form.findViewById<InstantAutoCompleteTextView>(R.id.currency_input)
        waitFor { recycler.measure(0, 0); recycler.layout(0, 0, 480, 4000); currency()?.text?.toString() == "EUR" }
        // a new bill is in the vehicle's currency
        assertEquals("EUR", currency()!!.text.toString())
        form.findViewById<EditText>(R.id.bill_edit_price)!!.setText("12")

        currency()!!.showDropDown()
        idle()
        // The popup's content is either the ListView itself or a group whose first child is the
        // list, and both shapes are handled.
        val list = shadowOf(start.app).latestPopupWindow.contentView.let { it as? ListView ?: (it as android.view.ViewGroup).getChildAt(0) as ListView }
        val usd = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == "USD" }
        // the USD row, as the user taps it
        list.setSelection(usd)
        // performItemClick needs the row's child view, which exists only after the list is
        // measured and laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // The child index is the adapter position minus the first visible position: row 30 with 25
        // first visible is child 5.
        list.performItemClick(list.getChildAt(usd - list.firstVisiblePosition), usd, 0)
        idle()
        assertEquals("USD", currency()!!.text.toString())
        // another currency than the vehicle's asks for its rate
        waitFor { form.findViewById<View>(R.id.f_rate)!!.visibility == View.VISIBLE }
        // The rate is typed with a comma as the decimal mark, and the saved bill holds 4.25.
        form.findViewById<EditText>(R.id.rate_input)!!.setText("4,25")
        idle()
        form.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)

        // Saving is not awaited, so the test blocks for the vehicle's first non-empty bill list,
        // failing after 30 seconds, and expects exactly one bill.
        val bill = (account.get(BillRepository::class.java) as BillRepository).observeItems(vehicle.id)
            .filter { it.isNotEmpty() }.timeout(30, TimeUnit.SECONDS).blockingFirst().single()
        val item = bill.billItems.single()
        // The rate and the price are compared as Doubles, 4.25 and 12.0, because equals on boxed
        // values also checks their type.
        assertEquals(listOf<Any>("USD", 4.25, 12.0), listOf(item.currencyIsoSymbol, item.currencyRate, item.price))
    }
}
