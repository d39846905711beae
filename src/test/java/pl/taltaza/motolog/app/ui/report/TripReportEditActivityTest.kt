package pl.taltaza.motolog.app.ui.report

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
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

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theColumnsChosenOnTheFormAreKeptInTheSavedDefinition() {
        val definition = TripReportDef(vehicleId = "report-car", columns = listOf(DATE, DISTANCE, RATE).map { TripReportColumn(it) }).apply { setId("TRIP_REPORT_DEF_DEFAULT_ID") }
        val intent = Intent(ApplicationProvider.getApplicationContext(), TripReportEditActivity::class.java)
            .putExtra("EXTRA_MODEL", definition)
        val activity = Robolectric.buildActivity(TripReportEditActivity::class.java, intent).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("TRIP_REPORT_EDIT_FRAGMENT_TAG") as TripReportFragment

        val rows = fragment.binding.recyclerView
        assertEquals(5, rows.childCount) // the title, three columns, the total
        rows.getChildAt(0).findViewById<EditText>(R.id.editText)!!.setText("Business trips")
        rows.getChildAt(2).findViewById<View>(R.id.value_remove)!!.performClick()
        idle()
        assertEquals(4, rows.childCount)
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.menu_refresh, 0)
        idle()

        val repository = (activity.component.value as UiComponent).get(TripReportRepository::class.java) as TripReportRepository
        val stored = repository.createTripReport(Vehicle().apply { setId("report-car") }).test()
        val until = System.currentTimeMillis() + 30_000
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

        fragment.binding.toolbar.menu.performIdentifierAction(R.id.menu_add, 0)
        idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(false, (0 until list.adapter.count).any { list.adapter.getItem(it) == "DATE" }) // a type already on the form is not offered again
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == "DISTANCE" }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        idle()
        assertEquals(4, fragment.binding.recyclerView.childCount) // the title, two columns, the total
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.menu_refresh, 0)
        idle()

        val repository = (activity.component.value as UiComponent).get(TripReportRepository::class.java) as TripReportRepository
        val stored = repository.createTripReport(Vehicle().apply { setId("report-car") }).test()
        val until = System.currentTimeMillis() + 30_000
        while (stored.values().lastOrNull()?.columns?.size != 2 && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        assertEquals(listOf(DATE, DISTANCE), stored.values().last().columns.map { it.type })
    }
}
