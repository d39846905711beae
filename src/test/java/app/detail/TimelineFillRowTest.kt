/*
 * Saves two full fill-ups for one vehicle, an earlier one at 1000 km and a later one at 1500 km,
 * then builds the main screen. It scrolls the timeline until the later fill's note row is bound.
 * The row's texts are flattened in view order, and each figure is read from the texts right after
 * its label's string. The earlier fill gives the later one a preceding full fill to measure
 * distance and consumption from.
 */
package app.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** A fill-up on the timeline is the note row (NoteViewHolder) with its figures, as the fill display settings choose them. */
@RunWith(RobolectricTestRunner::class)
class TimelineFillRowTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Builds a depth-first list of the text of every TextView leaf, in child order; a view group
     * contributes only its children's texts.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun aFillShowsItsFiguresInItsNoteRow() {
        val graph = start.app.currentAccountComponent() as Graph
        // The vehicle's currency is EUR, which is why the cost below carries the euro sign.
        val vehicle = Vehicle().apply { name = "Row car"; currencyIsoSymbol = "EUR" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val fills = graph.get(FillRepository::class.java) as FillRepository
        fills.save(Fill().apply { vehicleId = vehicle.id; date = 1_600_000_000_000L; mileage = 1000.0
            fuelEntries = mutableListOf(FuelEntry().apply { quantity = 30.0; price = 2.0; full = true }) }).blockingAwait()
        val fill = Fill().apply { vehicleId = vehicle.id; date = 1_700_000_000_000L; mileage = 1500.0
            fuelEntries = mutableListOf(FuelEntry().apply { quantity = 40.0; price = 2.0; full = true }) }
        fills.save(fill).blockingAwait()

        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
        fun row() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<NoteViewHolder>()
            .firstOrNull { (it.item as NoteListItem).detRec.fillDet.fillWithCalc.fill.id == fill.id }
        // Makes up to 300 tries with a 20 ms sleep each, about 6 seconds, and each try scrolls to
        // the last position between two idles.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
            shadowOf(Looper.getMainLooper()).idle()
            if (row() != null) break
            Thread.sleep(20)
        }
        // each figure follows its label: 500 km since the full fill before, 40 litres over them (8 per 100 km), 40 x 2
        val texts = texts(row()!!.itemView)
        // Takes the two texts after the label's first occurrence: the value, then its unit.
        fun figure(label: Int) = texts.subList(texts.indexOf(activity.getString(label)) + 1, texts.indexOf(activity.getString(label)) + 3)
        // The distance is 1500 minus 1000 km.
        assertEquals(listOf("500", "km"), figure(R.string.distance))
        assertEquals(listOf("40.00", "Litres"), figure(R.string.quantity))
        // 40 litres over 500 km is 8 per 100 km; only the value is checked, not its unit.
        assertEquals("8.00", figure(R.string.fuel_consumption).first())
        // indexOf gives -1 when the text is missing, which makes the lookup throw, so this passes
        // only when the row shows the 40 x 2 total somewhere.
        assertEquals("€80.00", texts[texts.indexOf("€80.00")])
    }
}
