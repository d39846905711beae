/*
 * Saves a vehicle and a fill through the signed-in account's repositories, launches the main
 * screen through the TripScreens helper, and waits until the fill's row is bound in the timeline.
 * The row's outer view is then clicked. The first started activity is checked for the details
 * screen and the fill's id, and after idling no second start may follow.
 */
package app.detail

import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
import app.report.trip.TripScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.fill.view.FillDetailsActivity
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** A tap anywhere on a fill's timeline row (its outer view, beside the rows' container) opens that fill's details, once. */
@RunWith(RobolectricTestRunner::class)
class FillRowOuterTapTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private val screens = TripScreens(start)

    @Test
    fun aTapOnTheRowOpensTheFillsDetails() {
        val graph = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Tap car" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val fill = Fill().apply { vehicleId = vehicle.id; date = 1_700_000_000_000L; quantity = 31.5; fuelType = "pb" }
        (graph.get(FillRepository::class.java) as FillRepository).save(fill).blockingAwait()

        val main = screens.launcher()
        val list = main.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
        // Only children attached to the list are searched; the row is matched by the id of the
        // fill under its item.
        fun fillRow() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filterIsInstance<NoteViewHolder>().firstOrNull { (it.item as NoteListItem).detRec.fillDet.fillWithCalc.fill.id == fill.id }
        // Each try scrolls to the last position (0 while the adapter is missing) and idles,
        // because rows off screen are not bound until they are scrolled to.
        screens.waitFor { list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1); screens.idle(); fillRow() != null }

        fillRow()!!.itemView.performClick()
        val started = screens.started(main)
        assertEquals(FillDetailsActivity::class.java.name, started.component!!.className)
        assertEquals(fill.id, started.extras!!.get("FILL_ID_ARG"))
        screens.idle()
        // After the looper idles no further start is queued, so the tap opened the details exactly
        // once.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
