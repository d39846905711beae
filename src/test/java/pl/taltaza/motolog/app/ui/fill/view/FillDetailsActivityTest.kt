/*
 * Tests FillDetailsActivity against a stored fill "f1" with one full fuel entry, a station name
 * and a note. openDetails stores and selects the vehicle, saves that fill, and starts the details
 * screen with FILL_ID_ARG. It then waits until the list adapter publishes its rows. Every test
 * calls it, and a fillId other than "f1" opens the screen on an id with nothing stored. The tests
 * cover the row's figures and the Edit intent, the map query from a station tap, Delete, and an
 * unknown id.
 */
package pl.taltaza.motolog.app.ui.fill.view

import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
import app.ui.fill.FillItemHolder
import app.ui.fill.FillListItem
import app.recycler.ItemAdapter
import app.stats.VehiclePresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.fill.edit.FillEditActivity
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** A stored fill-up's details (FillDetailsActivity, as the fill list and the timeline open it): its row (FillItemHolder), edit and delete. */
@RunWith(RobolectricTestRunner::class)
class FillDetailsActivityTest {
    @get:Rule
    val start = AppStartRule(signedIn = true)

    private val vehicle = Vehicle().apply { id = "v1"; name = "Car" }
    /**
     * A getter, so the repository is looked up in the current account component each time it is
     * read rather than when the class is built.
     */
    private val fills get() = start.app.currentAccountComponent().get(FillRepository::class.java) as FillRepository

    private fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!what() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun openDetails(fillId: String = "f1", station: String = "Station A"): FillDetailsActivity {
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        // The stored fill is always "f1", whatever fillId is passed.
        fills.save(Fill().apply { id = "f1"; vehicleId = "v1"; date = 1_700_000_000_000L; mileage = 1200.0; note = "Motorway stop"
            gasStation = TorraTro(name = station)
            fuelEntries = mutableListOf(FuelEntry().apply { quantity = 40.0; price = 1.5; full = true }) }).blockingAwait()
        val activity = Robolectric.buildActivity(FillDetailsActivity::class.java,
            Intent(start.app, FillDetailsActivity::class.java).putExtra("FILL_ID_ARG", fillId)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvList)!!
        // the rows come once the fill list and the attachments have been read
        waitFor { (list.adapter as ItemAdapter).itemChanges.value?.let { fillId != "f1" || it.isNotEmpty() } == true }
        return activity
    }

    /**
     * Triggers a toolbar item, then drains the main looper so the item's effects have happened
     * before the caller checks them.
     */
    private fun toolbarAction(activity: FillDetailsActivity, id: Int) {
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(id, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun detailsShowTheFillAndEditOpensTheFormWithIt() {
        val activity = openDetails()
        val list = activity.findViewById<RecyclerView>(R.id.rvList)!!
        val rows = ((list.adapter as ItemAdapter).itemChanges.value!!)
        // Only FillListItem rows carry a fill, and there must be exactly one, for "f1".
        assertEquals(listOf("f1"), rows.filterIsInstance<FillListItem>().map { it.item.fillWithCalc.fill.id })
        var row: FillItemHolder? = null
        // Lays the list out and takes the first bound FillItemHolder.
        waitFor { list.measure(0, 0); list.layout(0, 0, 480, 4000); row = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<FillItemHolder>().firstOrNull(); row != null }
        // the fill's figures: 1200 on the odometer, 40 litres at 1.50, 40 x 1.50 = 60.00 overall; its station and note
        val b = row!!.binding
        assertEquals(listOf("1200", "40.00", "1.50", "60.00", "Station A", "Motorway stop"),
            listOf(b.mileageValueText, b.quantityValue1, b.priceValue1, b.priceOverallValueText, b.gasStationText, b.noteText).map { it.text.toString() })

        toolbarAction(activity, R.id.action_edit_item)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FillEditActivity::class.java.name, started.component!!.className)
        // Edit hands the form the whole Fill as a serializable EXTRA_MODEL extra, not just its id.
        assertEquals("f1", (started.getSerializableExtra("EXTRA_MODEL") as Fill).id)
    }

    @Test
    fun tappingTheStationOpensTheMapWithTheStationsWholeName() {
        // The station name holds an '&' so the query encoding can be checked.
        val list = openDetails(station = "Bar & Grill").findViewById<RecyclerView>(R.id.rvList)!!
        var row: FillItemHolder? = null
        waitFor { list.measure(0, 0); list.layout(0, 0, 480, 4000); row = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<FillItemHolder>().firstOrNull(); row != null }
        row!!.binding.gasStationText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the map's query keeps the name whole: an '&' in it must not end the query
        assertEquals("0.0,0.0(Bar & Grill)", shadowOf(start.app).nextStartedActivity.data!!.getQueryParameter("q"))
    }

    @Test
    fun deleteRemovesTheFillAndLeavesTheScreen() {
        val activity = openDetails()
        toolbarAction(activity, R.id.action_delete_item)
        // The list is polled until the repository no longer holds the fill.
        waitFor { fills.observeItems("v1").blockingFirst().isEmpty() }
        assertTrue(fills.observeItems("v1").blockingFirst().isEmpty())
        // After deleting, the screen finishes itself.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anIdThatIsNotStoredShowsNoRowsAndEditStartsNothing() {
        val activity = openDetails("gone")
        // With no stored fill the adapter publishes an empty list, not null.
        assertEquals(emptyList<Any>(), (activity.findViewById<RecyclerView>(R.id.rvList)!!.adapter as ItemAdapter).itemChanges.value)
        toolbarAction(activity, R.id.action_edit_item)
        assertNull(shadowOf(activity).nextStartedActivity)
        // "f1" is still stored, so opening and editing an unknown id removed nothing.
        assertEquals(1, fills.observeItems("v1").blockingFirst().size)
    }
}
