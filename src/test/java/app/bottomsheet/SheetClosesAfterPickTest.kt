/*
 * Exercises two bottom sheet menus through the real screens, using TripScreens to launch, wait,
 * pick a sheet entry and follow started activities. A @Before step saves a vehicle and selects it,
 * so the timeline and the bills list have data to show. One test opens the add sheet twice and
 * expects each pick to start exactly one trip form and leave no sheet fragment behind. The other
 * saves a bill, reaches it through More → Bills, opens its sheet, picks Delete and waits for the
 * row and the sheet to go away.
 */
package app.bottomsheet

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import app.billdetail.BillDetailFragment
import app.report.trip.TripScreens
import app.stats.VehiclePresenter
import com.google.android.material.bottomnavigation.BottomNavigationView
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.app.ui.trip.edit.TripEditActivity
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** A pick in a bottom sheet menu closes the sheet: the timeline's add sheet opens one trip form a tap, the bill sheet's Delete goes away. */
@RunWith(RobolectricTestRunner::class)
class SheetClosesAfterPickTest {
    @get:Rule val start = AppStartRule(signedIn = true)
    private val screens = TripScreens(start)
    /**
     * Its EUR currency matches the currency of the bill item created in the bill test.
     */
    private val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }

    @Before
    fun vehicle() {
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
    }

    /**
     * The sheet fragments the activity's fragment manager still holds; an empty list means every
     * sheet was dismissed and removed.
     */
    private fun sheets(host: FragmentActivity) = host.supportFragmentManager.fragments.filterIsInstance<BottomSheetMenuDialogFragment>()

    @Test
    fun theAddSheetClosesAndEachTapOpensOneTripForm() {
        val main = screens.launcher()
        screens.waitFor { main.findViewById<View>(R.id.add_fab_btn) != null }
        // Two rounds show that the second tap behaves like the first: one form, and no sheet left
        // over from the earlier round.
        repeat(2) {
            main.findViewById<View>(R.id.add_fab_btn)!!.performClick()
            screens.pick(main, main.getString(R.string.trip_menu_add))
            val form = screens.next(main, TripEditActivity::class.java)
            // one form, and no sheet waiting under it
            assertNull(shadowOf(main).peekNextStartedActivity())
            // Comparing with an empty list puts any leftover sheets into the failure message.
            assertEquals(emptyList<Any>(), sheets(main))
            screens.back(form, main)
            // Checked again after going back, so no sheet may reappear under the returning
            // timeline.
            assertEquals(emptyList<Any>(), sheets(main))
        }
    }

    @Test
    fun theBillSheetClosesOnDelete() {
        // The note "oil change" is the text the row lookup below searches for; blockingAwait keeps
        // the launcher from starting before the save completes.
        val bill = Bill.createForVehicle(vehicle, false).apply { note = "oil change"; billItems.add(BillItem.create("Oil", 2.0, 21.5, "EUR", 1.0, listOf("service"))) }
        (start.app.currentAccountComponent().get(BillRepository::class.java) as BillRepository).save(bill).blockingAwait()
        val main = screens.launcher()
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        // Each call measures every shown RecyclerView and lays it out at 480 by 4000 pixels, so
        // rows get bound without waiting for a layout pass; the tall height lets many rows bind at
        // once.
        fun holders(activity: android.app.Activity) = screens.views(activity.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .onEach { it.measure(0, 0); it.layout(0, 0, 480, 4000) }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
        // Returns null until the More list has bound the Bills section.
        fun section() = holders(main).filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == MenuSection.BILLS }
        screens.waitFor { section() != null }
        section()!!.itemView.performClick()
        val stats = screens.next(main, StatsActivity::class.java)
        fun row() = holders(stats).filterIsInstance<app.detail.BillDetailViewHolder>()
            .firstOrNull { screens.views(it.itemView).filterIsInstance<TextView>().any { t -> "oil change" in t.text } }
        screens.waitFor { row() != null }
        // Tapping the row's button group container opens the bill's sheet; the wait below holds
        // until that sheet fragment has created its dialog.
        row()!!.buttonGroup.container!!.performClick()
        screens.waitFor { sheets(stats).firstOrNull()?.dialog != null }
        screens.pick(stats, stats.getString(R.string.action_delete))

        // The row disappears only once the bill has left the list; waitFor's result is asserted
        // directly.
        assertTrue(screens.waitFor { row() == null })
        // Narrowed to BillDetailFragment, so only the bill's own sheet must be gone.
        assertEquals(emptyList<Any>(), sheets(stats).filterIsInstance<BillDetailFragment>())
    }
}
