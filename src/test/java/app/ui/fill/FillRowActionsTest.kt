/*
 * A Robolectric test of the actions sheet shown by a long press on a fill-up's timeline row. It
 * stores a vehicle, selects it, saves one fill-up, and launches the main screen through the
 * TripScreens helper. pick is called three times, and each call long-presses the row, waits for a
 * resumed FillActions sheet and checks that its argument is this fill. It then taps one item by
 * its label. Delete comes last because it removes the row the other picks need.
 */
package app.ui.fill

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
import app.detail.NoteListItem
import app.detail.NoteViewHolder
import app.ralveria.FillDetail
import app.report.trip.TripScreens
import app.stats.VehiclePresenter
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.fill.edit.FillEditActivity
import pl.taltaza.motolog.app.ui.fill.view.FillDetailsActivity
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * A long press on a fill's row of the timeline shows the fill's actions sheet (FillActions on the rows' presenter,
 * FillViewModel): Analyze opens the fill's details, Edit its form, Delete removes it.
 */
@RunWith(RobolectricTestRunner::class)
class FillRowActionsTest {

    @get:Rule val start = AppStartRule(signedIn = true)
    /**
     * Shares the test's AppStartRule instance with the helper used below to launch, wait, pick
     * menu items and read started intents.
     */
    private val screens = TripScreens(start)

    /**
     * Flattens the fragment tree: the given fragments first, then every nested child fragment.
     * This lets the sheet be found at whatever depth it is hosted.
     */
    private fun fragments(list: List<Fragment>): List<Fragment> = list + list.flatMap { fragments(it.childFragmentManager.fragments) }

    @Test
    fun longPressOnAFillRowShowsItsActionsWhoseItemsAct() {
        val graph = start.app.currentAccountComponent() as Graph
        val vehicle = Vehicle().apply { name = "Sheet car"; currencyIsoSymbol = "EUR" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val fills = graph.get(FillRepository::class.java) as FillRepository
        // One full tank entry of 40 at a price of 2.0, at mileage 1500.
        val fill = Fill().apply { vehicleId = vehicle.id; date = 1_700_000_000_000L; mileage = 1500.0
            fuelEntries = mutableListOf(FuelEntry().apply { quantity = 40.0; price = 2.0; full = true }) }
        fills.save(fill).blockingAwait()

        val main = screens.launcher()
        val list = main.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
        // Scrolls to the end on each call, since dated rows follow the cards below the fold. It
        // then matches the row by the fill's id, not its text.
        fun row(): NoteViewHolder? {
            list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
            return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<NoteViewHolder>()
                .firstOrNull { (it.item as NoteListItem).detRec.fillDet.fillWithCalc.fill.id == fill.id }
        }

        /** Long-presses the fill's row and picks [item] of its sheet. */
        fun pick(item: Int) {
            screens.waitFor { row() != null }
            row()!!.buttonGroup.container.performLongClick()
            screens.waitFor { fragments(main.supportFragmentManager.fragments).any { it is FillActions && it.isResumed } }
            // Earlier sheets may still be in the fragment manager, so the last resumed one is
            // taken as the sheet this long press opened.
            val sheet = fragments(main.supportFragmentManager.fragments).filterIsInstance<FillActions>().last { it.isResumed }
            // The sheet receives the fill as a serialized FillDetail under "MODEL_ARG".
            assertEquals(fill.id, (sheet.arguments?.getSerializable("MODEL_ARG") as FillDetail).fill.id)
            screens.pick(main, main.getString(item))
        }

        pick(R.string.action_analyze)
        val details = screens.started(main)
        // The details screen gets only the fill's id, in "FILL_ID_ARG".
        assertEquals(listOf(FillDetailsActivity::class.java.name, fill.id), listOf(details.component!!.className, details.getStringExtra("FILL_ID_ARG")))
        pick(R.string.edit)
        val form = screens.started(main)
        // The form gets the whole Fill, serialized, under "EXTRA_MODEL".
        assertEquals(listOf(FillEditActivity::class.java.name, fill.id), listOf(form.component!!.className, (form.getSerializableExtra("EXTRA_MODEL") as Fill).id))
        pick(R.string.action_delete)
        // Waits both for the repository to be empty and for the row to leave the list, so the
        // deletion has reached storage and screen.
        screens.waitFor { fills.observeItems(vehicle.id).blockingFirst().isEmpty() && row() == null }
        assertEquals(emptyList<String>(), fills.observeItems(vehicle.id).blockingFirst().map { it.id })
    }
}
