/*
 * Tests the trip report definition form. Each test builds a TripReportDef, passes it to
 * TripReportEditActivity as the EXTRA_MODEL extra and finds TripReportFragment by its tag. It then
 * edits rows of the fragment's RecyclerView and saves through the toolbar's refresh action. Row
 * positions follow the form's order: the title at 0, the header text at 1, the vehicle details at
 * 2, one row per column, then the total. Saved results are read from TripReportRepository's
 * createTripReport stream, polled until the expected change arrives. Drag behaviour is reached
 * through the fragment's ItemTouchHelper, whose private fields are read by reflection.
 */
package pl.taltaza.motolog.app.ui.report

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.report.ReportColumn.ARBITRARY
import app.report.VehicleField
import app.report.ReportColumn.DATE
import app.report.ReportColumn.DISTANCE
import app.report.ReportColumn.RATE
import pl.taltaza.motolog.common.model.report.TripReportColumn
import androidx.test.core.app.ApplicationProvider
import app.di.factory.TripReportRepository
import app.di2.UiComponent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** Defining a trip report: the form shows its title, a row per column and its total; the title typed and the columns left on it are stored with the definition for its vehicle. */
@RunWith(RobolectricTestRunner::class)
class TripReportEditActivityTest {

    /**
     * Starts the app with a signed-in account for each test; the repository is then taken from the
     * activity's component.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Drains the main looper so posted list, dialog and save work completes before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The row at [position] of the form, scrolled into view. */
    private fun row(rows: RecyclerView, position: Int): RecyclerView.ViewHolder {
        // Scrolling first gives the row a view holder. findViewHolderForAdapterPosition returns
        // null for rows not laid out, and the !! would then throw.
        rows.scrollToPosition(position)
        idle()
        return rows.findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun theColumnsChosenOnTheFormAreKeptInTheSavedDefinition() {
        // Three columns give seven rows: the title, the header text, the vehicle details, DATE,
        // DISTANCE, RATE and the total.
        val definition = TripReportDef(vehicleId = "report-car", columns = listOf(DATE, DISTANCE, RATE).map { TripReportColumn(it) }).apply { setId("TRIP_REPORT_DEF_DEFAULT_ID") }
        // The activity is started with a plain intent; the model extra is all the form reads here.
        val intent = Intent(ApplicationProvider.getApplicationContext(), TripReportEditActivity::class.java)
            .putExtra("EXTRA_MODEL", definition)
        val activity = Robolectric.buildActivity(TripReportEditActivity::class.java, intent).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("TRIP_REPORT_EDIT_FRAGMENT_TAG") as TripReportFragment

        val rows = fragment.binding.recyclerView
        assertEquals(7, rows.adapter!!.itemCount) // the title, the header text and vehicle details, three columns, the total
        row(rows, 0).itemView.findViewById<EditText>(R.id.editText)!!.setText("Business trips")
        // DATE sits at 3, so position 4 is DISTANCE; removing it leaves DATE and RATE, and the
        // count drops from 7 to 6.
        row(rows, 4).itemView.findViewById<View>(R.id.value_remove)!!.performClick()
        idle()
        assertEquals(6, rows.adapter!!.itemCount)
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.menu_refresh, 0)
        idle()

        val repository = (activity.component.value as UiComponent).get(TripReportRepository::class.java) as TripReportRepository
        val stored = repository.createTripReport(Vehicle().apply { setId("report-car") }).test()
        val until = System.currentTimeMillis() + 30_000
        // Waits until a stored definition with two columns appears, which shows the removal was
        // saved.
        while (stored.values().lastOrNull()?.columns?.size != 2 && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        assertEquals(listOf(DATE, RATE), stored.values().last().columns.map { it.type })
        assertEquals("Business trips", stored.values().last().title)
    }

    @Test
    fun aColumnPickedFromTheAddMenuIsSavedWithTheDefinition() {
        val definition = TripReportDef(vehicleId = "report-car", columns = listOf(TripReportColumn(DATE))).apply { setId("TRIP_REPORT_DEF_DEFAULT_ID") }
        val intent = Intent(ApplicationProvider.getApplicationContext(), TripReportEditActivity::class.java).putExtra("EXTRA_MODEL", definition)
        val activity = Robolectric.buildActivity(TripReportEditActivity::class.java, intent).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("TRIP_REPORT_EDIT_FRAGMENT_TAG") as TripReportFragment

        // The add action opens a dialog listing column types by label.
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.menu_add, 0)
        idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(false, (0 until list.adapter.count).any { list.adapter.getItem(it) == "Date" }) // a type already on the form is not offered again
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == "Distance" } // offered under its label
        // performItemClick needs a row view, so the adapter builds one; the click adds DISTANCE
        // after DATE.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        idle()
        assertEquals(6, fragment.binding.recyclerView.adapter!!.itemCount) // the title, the header rows, two columns, the total
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.menu_refresh, 0)
        idle()

        val repository = (activity.component.value as UiComponent).get(TripReportRepository::class.java) as TripReportRepository
        val stored = repository.createTripReport(Vehicle().apply { setId("report-car") }).test()
        val until = System.currentTimeMillis() + 30_000
        // Polls for a stored definition with two columns, DATE and the added DISTANCE.
        while (stored.values().lastOrNull()?.columns?.size != 2 && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        assertEquals(listOf(DATE, DISTANCE), stored.values().last().columns.map { it.type })
    }

    @Test
    fun theHeaderRowsAnOwnColumnAndADraggedColumnOrderAreSavedWithTheDefinition() {
        // An ARBITRARY column carries its own header and value, both editable on its row.
        val own = TripReportColumn(ARBITRARY, header = "Fuel card", value = "1234")
        // Only NAME is in headerItems, so the name box starts checked and the VIN box unchecked.
        val definition = TripReportDef(vehicleId = "report-car", headerItems = listOf(VehicleField.NAME), columns = listOf(TripReportColumn(DATE), own, TripReportColumn(DISTANCE)))
            .apply { setId("TRIP_REPORT_DEF_DEFAULT_ID") }
        val intent = Intent(ApplicationProvider.getApplicationContext(), TripReportEditActivity::class.java).putExtra("EXTRA_MODEL", definition)
        val activity = Robolectric.buildActivity(TripReportEditActivity::class.java, intent).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("TRIP_REPORT_EDIT_FRAGMENT_TAG") as TripReportFragment
        val rows = fragment.binding.recyclerView
        rows.itemAnimator = null

        // the header text and the vehicle details it shows (the stored ones checked)
        row(rows, 1).itemView.findViewById<EditText>(R.id.editText)!!.setText("Company Ltd")
        val details = row(rows, 2).itemView
        assertEquals(true, details.findViewById<CheckBox>(R.id.name)!!.isChecked)
        assertEquals(false, details.findViewById<CheckBox>(R.id.vin)!!.isChecked)
        // Checking VIN adds it after NAME in the saved header items.
        details.findViewById<CheckBox>(R.id.vin)!!.performClick()
        // a typed column shows its type's label; the own column its caption and value, both edited here
        assertEquals("Date", row(rows, 3).itemView.findViewById<TextView>(R.id.caption_text)!!.text.toString())
        // The own column is the second of three, so it sits at row 4.
        val ownRow = row(rows, 4).itemView
        assertEquals("1234", ownRow.findViewById<EditText>(R.id.value_edit)!!.text.toString())
        ownRow.findViewById<EditText>(R.id.caption_text)!!.setText("Card")
        ownRow.findViewById<EditText>(R.id.value_edit)!!.setText("5678")
        // dragging the own column above the date column: the form's touch helper moves it (its callback's onMove)
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(fragment.itemTouchHelper) as ItemTouchHelper.Callback
        // Moving the holder at 4 onto the one at 3 swaps them: the own column goes first and DATE
        // moves down to 4, as the next assertion checks.
        callback.onMove(rows, row(rows, 4), row(rows, 3))
        idle()
        assertEquals("Date", row(rows, 4).itemView.findViewById<TextView>(R.id.caption_text)!!.text.toString())
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.menu_refresh, 0)
        idle()

        val repository = (activity.component.value as UiComponent).get(TripReportRepository::class.java) as TripReportRepository
        val stored = repository.createTripReport(Vehicle().apply { setId("report-car") }).test()
        val until = System.currentTimeMillis() + 30_000
        // Waits on headerText because only this edit sets it, so it marks the save of this form.
        while (stored.values().lastOrNull()?.headerText != "Company Ltd" && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        val saved = stored.values().last()
        assertEquals("Company Ltd", saved.headerText)
        assertEquals(listOf(VehicleField.NAME, VehicleField.VIN), saved.headerItems)
        // The dragged order is stored: ARBITRARY first, then DATE and DISTANCE.
        assertEquals(listOf(ARBITRARY, DATE, DISTANCE), saved.columns.map { it.type })
        // The caption and value typed on the own row are stored as its header and value.
        assertEquals("Card" to "5678", saved.columns.first().let { it.header to it.value })
    }

    @Test
    fun pressingAnOwnColumnsMoveHandleStartsDraggingItsRow() {
        // With two columns, the own ARBITRARY column sits at row 4, after the three fixed rows and
        // DATE.
        val definition = TripReportDef(vehicleId = "report-car", columns = listOf(TripReportColumn(DATE), TripReportColumn(ARBITRARY, header = "Fuel card")))
            .apply { setId("TRIP_REPORT_DEF_DEFAULT_ID") }
        val intent = Intent(ApplicationProvider.getApplicationContext(), TripReportEditActivity::class.java).putExtra("EXTRA_MODEL", definition)
        val activity = Robolectric.buildActivity(TripReportEditActivity::class.java, intent).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("TRIP_REPORT_EDIT_FRAGMENT_TAG") as TripReportFragment
        val ownRow = row(fragment.binding.recyclerView, 4)

        // A single ACTION_DOWN at (10, 10) on the move handle is sent, with no move events, so the
        // drag must start on the press alone.
        ownRow.itemView.findViewById<View>(R.id.value_move)!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // After draining, the helper's private mSelected field is read by reflection, since the
        // selected row is not exposed.
        idle()
        // the form's touch helper now drags the own column's row (its selected row), as for a typed column's handle
        assertEquals(ownRow, ItemTouchHelper::class.java.getDeclaredField("mSelected").apply { isAccessible = true }.get(fragment.itemTouchHelper))
    }
}
