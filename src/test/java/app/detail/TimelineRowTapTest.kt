/*
 * Saves a vehicle and a fill, builds the main screen with Robolectric, and keeps scrolling the
 * timeline until the fill's note row is among the attached children. The click goes to the row's
 * button-group container. The next activity the main screen started must be the fill details
 * screen carrying the fill's id.
 */
package app.detail

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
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
import pl.taltaza.motolog.app.ui.fill.view.FillDetailsActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** Tapping a fill-up's row on the timeline opens that fill's details. */
@RunWith(RobolectricTestRunner::class)
class TimelineRowTapTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    @Test
    fun tappingAFillRowOpensItsDetails() {
        val graph = start.app.currentAccountComponent() as Graph
        val vehicle = Vehicle().apply { name = "Tap car" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val fill = Fill().apply { vehicleId = vehicle.id; date = 1_700_000_000_000L; quantity = 31.5; fuelType = "pb" }
        (graph.get(FillRepository::class.java) as FillRepository).save(fill).blockingAwait()

        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
        // Rows are matched by the fill id under each note item, and rows not attached to the list
        // are not seen.
        fun fillRow() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filterIsInstance<NoteViewHolder>().firstOrNull { (it.item as NoteListItem).detRec.fillDet.fillWithCalc.fill.id == fill.id }
        // Makes up to 1500 tries with 20 ms sleeps, at least 30 seconds, idling before and after
        // each scroll to the last position.
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idle()
            list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
            shadowOf(Looper.getMainLooper()).idle()
            if (fillRow() != null) break
            Thread.sleep(20)
        }

        fillRow()!!.buttonGroup.container.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The start is read from the main activity's shadow, where that activity's starts are
        // recorded.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FillDetailsActivity::class.java.name, started.component!!.className)
        assertEquals(fill.id, started.extras!!.get("FILL_ID_ARG"))
    }
}
