/*
 * Checks that a custom period picked on a vehicle's reports page is stored for the trips report
 * group. openReports saves a vehicle, opens StatsActivity straight on the reports tab and returns
 * the single DashboardFragment it hosts. The test sets the view model's period key to TRIPS and
 * then emits TRIPS on its filter subject, which brings up the start-date picker. pick then
 * confirms a date in the start dialog and then in the end dialog, both found by fragment tag.
 * Last, it reads the stored trip report filter and the per-key custom start preference through the
 * fragment's rxPref.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.DialogFragment
import app.report.DateRange
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The reports page of a vehicle's statistics: picking a custom period (start, then end) stores it for the report group. */
@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {

    /**
     * The rule starts the app signed in, so the tests can fetch repositories from the current
     * account component.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Runs every task queued on the main looper, so posted UI work has finished before the next
     * step reads any state.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openReports(): Pair<StatsActivity, DashboardFragment> {
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        // The extras carry the vehicle and the id of the reports tab, so the activity opens
        // directly on the dashboard page.
        val intent = Intent(start.app, StatsActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.REPORTS.id)
        val activity = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()
        idle()
        // single() throws unless exactly one DashboardFragment is attached after setup.
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
    }

    private fun pick(activity: StatsActivity, tag: String, date: LocalDate) {
        val dialog = (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as DatePickerDialog
        // DatePickerDialog months count from zero, so March (monthValue 3) is passed as 2.
        dialog.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Start of the given day in the system zone, as epoch milliseconds, which is the form the
     * stored period uses.
     */
    private fun midnight(date: LocalDate) = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun aPickedCustomPeriodIsStoredInTheTripReportFilter() {
        val (activity, dashboard) = openReports()
        // The key is set before the emission, so the picked dates are stored under TRIPS.
        dashboard.viewModel.periodKey = "TRIPS"
        dashboard.viewModel.filterSubject.onNext("TRIPS")
        idle()
        pick(activity, "PERIOD_START_DATE_PICKER_DIALOG_FRAGMENT_TAG", LocalDate.of(2024, 3, 1))
        pick(activity, "PERIOD_END_DATE_PICKER_DIALOG_FRAGMENT_TAG", LocalDate.of(2024, 3, 15))

        val period = dashboard.rxPref.getTripFilterPref("TRIP_REPORT_FILTER").get().statPeriod
        assertEquals(DateRange.CUSTOM, period.periodType)
        assertEquals(midnight(LocalDate.of(2024, 3, 1)), period.from)
        // the end is exclusive: the day after the picked one
        assertEquals(midnight(LocalDate.of(2024, 3, 16)), period.to)
        // The custom start is also kept in its own preference under the group key TRIPS.
        assertEquals(midnight(LocalDate.of(2024, 3, 1)), dashboard.rxPref.getPeriodCustomStartPref("TRIPS").get())
    }
}
