/*
 * Routes one value to one of several dashboard actions, chosen by the integer type fixed at
 * construction: filling the list adapter, opening the start or end date picker, storing a picked
 * start, applying a picked end, or opening the trip report or fiscal edit screen. A custom period
 * is built in steps. A picked start (type 5) is kept in the view model's lastUpdate and pushed to
 * periodSubject. That emission opens the end picker (the else branch), and the picked end (type 1)
 * reads lastUpdate back, so the start must arrive first.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard

import app.fuel.ActivityNavigator
import app.recycler.ListItem
import app.report.DateRange
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class DashboardCallback(
    private val dashboardFragment: DashboardFragment,
    private val type: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (type) {
            // A value of the wrong class for the type fails with a ClassCastException, while the
            // generic element types of the List and Pair casts are not checked.
            0 -> show(dashboardFragment, p1 as List<ListItem>)
            1 -> applyEndPeriodFilterToViewModel(dashboardFragment, p1 as Long)
            2 -> openTripReportEditActivity(dashboardFragment, p1 as Pair<Vehicle, TripReportDef>)
            3 -> openFiscalTypeEditActivity(dashboardFragment, p1 as Pair<Vehicle, TripReportDef>)
            4 -> showPeriodStartDatePicker(dashboardFragment, p1 as String)
            5 -> applyStartPeriodFilterToViewModel(dashboardFragment, p1 as Long)
            else -> showPeriodEndDatePicker(dashboardFragment, p1 as Long)
        }
    }

    companion object {

        private fun show(
            dashboardFragment: DashboardFragment,
            categoryScheduleList: List<ListItem>
        ) {

            dashboardFragment.adapter.setItems(categoryScheduleList)
        }

        private fun applyEndPeriodFilterToViewModel(
            dashboardFragment: DashboardFragment,
            startDatePickerValue: Long
        ) {

            val viewModel = dashboardFragment.viewModel
            // Rounds the picked end up to the start of the next local day in the device's default
            // zone, so the whole picked day is included: a pick at 14:00 gives the midnight that
            // begins the following day.
            val periodEnd = ZonedDateTime.ofInstant(Instant.ofEpochMilli(startDatePickerValue), ZoneId.systemDefault())
                .plusDays(1L).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            // a custom period is stored only when the selected start lies before the chosen end
            val period = if (viewModel.lastUpdate < periodEnd) {
                val periodKey = viewModel.periodKey
                val rxPref = viewModel.rxPref
                // Both bounds are written under the view model's current periodKey before the
                // period is applied.
                rxPref.getPeriodCustomStartPref(periodKey).set(viewModel.lastUpdate)
                rxPref.getPeriodCustomEndPref(viewModel.periodKey).set(periodEnd)
                StatPeriod(DateRange.CUSTOM, viewModel.lastUpdate, periodEnd)
            } else {
                // An end that is not after the stored start is not persisted, and the view falls
                // back to the current month.
                StatPeriod(DateRange.THIS_MONTH)
            }
            viewModel.applyPeriod(viewModel.periodKey, period)
        }

        private fun openTripReportEditActivity(dashboardFragment: DashboardFragment, data: Pair<Vehicle, TripReportDef>) {

            dashboardFragment.navigationHelper.openTripReportEdit(dashboardFragment.activity, data.first, data.second)
        }

        private fun openFiscalTypeEditActivity(dashboardFragment: DashboardFragment, data: Pair<Vehicle, TripReportDef>) {

            dashboardFragment.navigationHelper.openFiscalEdit(dashboardFragment.activity, data.first, data.second)
        }

        private fun showPeriodStartDatePicker(dashboardFragment: DashboardFragment, event: String) {

            // The event string is ignored. The picker opens at the current time, and its tag is
            // the one the fragment listens on for start dates.
            ActivityNavigator.showDatePicker(dashboardFragment.activity, System.currentTimeMillis(), "PERIOD_START_DATE_PICKER_DIALOG_FRAGMENT_TAG")
        }

        private fun applyStartPeriodFilterToViewModel(dashboardFragment: DashboardFragment, endDateFilterMillis: Long) {

            val viewModel = dashboardFragment.viewModel
            // lastUpdate holds the picked start until the end picker's result is applied by type
            // 1.
            viewModel.lastUpdate = endDateFilterMillis
            viewModel.periodSubject.onNext(endDateFilterMillis)
        }

        private fun showPeriodEndDatePicker(dashboardFragment: DashboardFragment, millis: Long) {

            // The end picker opens at the picked start, since periodSubject carries that value.
            ActivityNavigator.showDatePicker(dashboardFragment.activity, millis, "PERIOD_END_DATE_PICKER_DIALOG_FRAGMENT_TAG")
        }
    }
}
