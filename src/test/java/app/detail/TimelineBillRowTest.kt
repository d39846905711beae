/*
 * Saves a vehicle and one bill with a single item, builds the main screen with Robolectric, and
 * searches the timeline for the bill's card by its item text. The container in the card's button
 * group is then clicked. The activity the main screen starts is checked for the bill details
 * screen and the bill's id.
 */
package app.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.view.BillDetailsActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** A bill's card on the timeline shows the bill's rows (its title among them); a tap opens the bill's details. */
@RunWith(RobolectricTestRunner::class)
class TimelineBillRowTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Searches depth first and returns true when the view is a TextView containing the text, or a
     * view group with any descendant that does.
     */
    private fun shows(view: View, text: String): Boolean = (view as? TextView)?.text?.contains(text) == true ||
        (view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) })

    @Test
    fun aBillCardShowsItsRowsAndATapOpensTheBill() {
        val graph = start.app.currentAccountComponent() as Graph
        val vehicle = Vehicle().apply { name = "Bill car" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val bill = Bill.createForVehicle(vehicle, false).apply { billItems.add(BillItem.create("Oil change", 1.0, 30.0, "EUR", 1.0, listOf<String>())) }
        (graph.get(BillRepository::class.java) as BillRepository).save(bill).blockingAwait()

        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
        fun billRow() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filterIsInstance<BillDetailViewHolder>().firstOrNull { shows(it.itemView, "Oil change") }
        // Makes up to 1500 tries with a 20 ms sleep each, at least 30 seconds in all; if the card
        // never appears, the !! below fails the test.
        for (i in 0 until 1500) {
            // The first idle lets pending loads reach the adapter; the second lets the scroll lay
            // out the rows at the new end.
            shadowOf(Looper.getMainLooper()).idle()
            list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
            shadowOf(Looper.getMainLooper()).idle()
            if (billRow() != null) break
            Thread.sleep(20)
        }

        // The click goes to the container inside the row's button group, not to the item view
        // itself.
        billRow()!!.buttonGroup.container!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BillDetailsActivity::class.java.name, started.component!!.className)
        assertEquals(bill.id, started.extras!!.get("BILL_ID_ARG"))
    }
}
