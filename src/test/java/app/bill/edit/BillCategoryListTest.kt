package app.bill.edit

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import app.report.trip.TripScreens
import app.stats.VehiclePresenter
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.edit.BillEditActivity
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * The bill form's category row from the add sheet: its button opens the category list (the vehicle's categories, a
 * revenue's own list), where new ones are added through the input row; the row then offers them to pick.
 */
@RunWith(RobolectricTestRunner::class)
class BillCategoryListTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private val screens = TripScreens(start)
    private val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }

    @Before
    fun vehicle() {
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
    }

    /** The bill form opened by the add sheet's item [title], once its row is in. */
    private fun form(title: Int): BillEditActivity {
        val main = screens.launcher()
        screens.waitFor { main.findViewById<View>(R.id.add_fab_btn) != null }
        main.findViewById<View>(R.id.add_fab_btn)!!.performClick()
        screens.pick(main, main.getString(title))
        val form = screens.next(main, BillEditActivity::class.java)
        val recycler = form.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertTrue(screens.waitFor { recycler.measure(0, 0); recycler.layout(0, 0, 480, 4000); form.findViewById<View>(R.id.bill_edit_tags) != null })
        return form
    }

    /** The texts the rows show (not the input row's own text, which holds a name before it is added). */
    private fun texts(view: View) = screens.views(view).filterIsInstance<TextView>().filter { it !is EditText }.map { it.text.toString() }

    /** The category list opened from the form's row; [names] added through its input row (shown by the toolbar's [clearId]). */
    private fun addInList(form: BillEditActivity, clearId: Int, names: List<String>) {
        form.findViewById<View>(R.id.bill_edit_tag_list)!!.performClick()
        screens.idle()
        val list = form.supportFragmentManager.fragments.filterIsInstance<ToolbarBindingFragment>().single()
        // rows change in place (no change animation keeps a leaving row's views beside the new ones)
        val rows = list.binding.recyclerView.apply { itemAnimator = null }
        for (name in names) {
            (list.binding.toolbar as Toolbar).menu.performIdentifierAction(clearId, 0)
            assertTrue(screens.waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); rows.findViewById<EditText>(R.id.image_input_edit_text) != null })
            rows.findViewById<EditText>(R.id.image_input_edit_text)!!.setText(name)
            rows.findViewById<View>(R.id.image_input_second_image)!!.performClick()
            assertTrue(name, screens.waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); name in texts(rows) })
        }
        form.onBackPressed()
        screens.idle()
    }

    /** Picks [name] from the categories the form's field offers, as a tap on its drop-down does. */
    private fun pick(field: AutoCompleteTextView, name: String) {
        assertTrue(name, screens.waitFor { field.adapter != null && (0 until field.adapter.count).any { field.adapter.getItem(it) == name } })
        field.showDropDown()
        val popup = AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(field) as ListPopupWindow
        popup.performItemClick((0 until field.adapter.count).first { field.adapter.getItem(it) == name })
        screens.idle()
    }

    private fun saved(form: BillEditActivity) = form.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0).let {
        (start.app.currentAccountComponent().get(BillRepository::class.java) as BillRepository).observeItems(vehicle.id)
            .filter { it.isNotEmpty() }.timeout(30, TimeUnit.SECONDS).blockingFirst().single()
    }

    @Test
    fun billGetsTwoCategoriesFromItsCategoryList() {
        val form = form(R.string.menu_section_bills)
        addInList(form, R.id.clear_tag, listOf("Tolls", "Parking"))
        val field = form.findViewById<AutoCompleteTextView>(R.id.bill_edit_tags)!!
        pick(field, "Tolls")
        pick(field, "Parking")
        form.findViewById<EditText>(R.id.bill_edit_price)!!.setText("12")

        val bill = saved(form)
        assertEquals("Parking, Tolls", bill.billItems.single().categoryTagsAsCommaSeparatedString)
    }

    @Test
    fun categorySwitchedOffInTheListIsNoLongerOffered() {
        val form = form(R.string.menu_section_bills)
        addInList(form, R.id.clear_tag, listOf("Tolls", "Parking"))
        form.findViewById<View>(R.id.bill_edit_tag_list)!!.performClick()
        screens.idle()
        val rows = form.supportFragmentManager.fragments.filterIsInstance<ToolbarBindingFragment>().single().binding.recyclerView.apply { itemAnimator = null }
        fun row(name: String) = screens.views(rows).filter { it.id == R.id.title && (it as TextView).text == name }.map { it.parent as View }.firstOrNull()
        assertTrue(screens.waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); row("Tolls") != null })
        // the toggle switches the category off: its row shows the badge that would remove it
        row("Tolls")!!.findViewById<View>(R.id.tag_toggle)!!.performClick()
        assertTrue(screens.waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); row("Tolls")?.findViewById<View>(R.id.tag_badge)?.visibility == View.VISIBLE })
        form.onBackPressed()
        screens.idle()

        val field = form.findViewById<AutoCompleteTextView>(R.id.bill_edit_tags)!!
        fun offered() = (0 until (field.adapter?.count ?: 0)).map { field.adapter.getItem(it) }
        assertTrue(screens.waitFor { offered() == listOf("Parking") })
    }

    @Test
    fun revenueGetsACategoryFromTheRevenueList() {
        val form = form(R.string.revenue)
        addInList(form, R.id.action_clear, listOf("Taxi"))
        pick(form.findViewById(R.id.bill_edit_tags)!!, "Taxi")
        form.findViewById<EditText>(R.id.bill_edit_price)!!.setText("30")

        val bill = saved(form)
        assertTrue(bill.revenue)
        assertEquals("Taxi", bill.billItems.single().categoryTagsAsCommaSeparatedString)
    }
}
