/*
 * Walks from the main screen's More tab to the Bills section and on to the expense list. There, a
 * stored bill's row opens its sheet, and the sheet's Edit item must open the form holding that
 * bill. The bill is saved to the repository before any screen starts. RecyclerViews are laid out
 * by hand on each poll so their view holders exist, and each next screen is taken from the
 * previous one through the shared screens helper.
 */
package app.bill.timeline

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import app.billdetail.BillDetailFragment
import app.report.trip.TripScreens
import com.google.android.material.bottomnavigation.BottomNavigationView
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.edit.BillEditActivity
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** More → Bills: an expense row's sheet, its Edit opens the bill's form with the bill. */
@RunWith(RobolectricTestRunner::class)
class ExpenseListEditTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * The helper is built on the same rule, so it works against this test's app start.
     */
    private val screens = TripScreens(start)

    @Test
    fun theSheetsEditOpensTheBillsForm() {
        val graph = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val bill = Bill.createForVehicle(vehicle, false).apply {
            note = "oil change"; billItems.add(BillItem.create("Oil", 2.0, 21.5, "EUR", 1.0, listOf("service")))
        }
        (graph.get(BillRepository::class.java) as BillRepository).save(bill).blockingAwait()
        val main = screens.launcher()
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        // For every shown RecyclerView, this forces a layout at 480 by 4000 and returns the view
        // holders of its attached rows.
        fun holders(activity: android.app.Activity) = screens.views(activity.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .onEach { it.measure(0, 0); it.layout(0, 0, 480, 4000) }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
        // Returns the first menu section holder for the Bills section, or null until it is bound.
        fun section() = holders(main).filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == MenuSection.BILLS }
        screens.waitFor { section() != null }
        section()!!.itemView.performClick()
        val stats = screens.next(main, StatsActivity::class.java)

        fun row() = holders(stats).filterIsInstance<app.detail.BillDetailViewHolder>()
            .firstOrNull { screens.views(it.itemView).filterIsInstance<TextView>().any { t -> "oil change" in t.text } }
        screens.waitFor { row() != null }
        // The click goes to the row's button group container, which opens the bill's sheet.
        row()!!.buttonGroup.container!!.performClick()
        screens.waitFor { stats.supportFragmentManager.fragments.filterIsInstance<BillDetailFragment>().firstOrNull()?.dialog != null }
        // The sheet entry is matched by the localized edit string.
        screens.pick(stats, stats.getString(R.string.edit))

        val form = screens.next(stats, BillEditActivity::class.java)
        // The form's intent must carry the same bill under EXTRA_MODEL.
        assertEquals(bill.id, (form.intent.getSerializableExtra("EXTRA_MODEL") as Bill).id)
        // The result of waitFor is asserted, so the test fails if the note never shows in the
        // form.
        assertTrue(screens.waitFor { screens.views(form.window.decorView).filterIsInstance<TextView>().any { it.text.toString() == "oil change" } })
    }
}
