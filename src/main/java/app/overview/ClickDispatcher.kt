/*
 * Routes clicks from many screens through one View.OnClickListener: the constructor stores a
 * target object and an integer kind, and onClick switches on kind, casts the target to the class
 * that kind expects and performs one action on it. Most kinds close the host screen through
 * onBackPressed. Others invoke a stored function object, cancel trip metrics, toggle a date
 * picker's input mode or clear a form error. Kind and target must be paired correctly at
 * construction, because a mismatch makes the cast throw ClassCastException at click time, not when
 * the listener is built.
 */
package app.overview

import android.view.View
import app.actions.ValueCallback
import app.billdetail.BillViewAction
import app.billing.SubscriptionFragment
import app.fillview.FillViewAction
import app.tracking.TripMetrics
import app.phoneauth.PhoneAuthForm
import app.ui.gasstation.CallbackFunction
import app.ui.gasstation.GasStationFragment
import app.ui.gasstation.GasStationMapFragment
import com.google.android.material.datepicker.MaterialDatePicker
import pl.taltaza.motolog.app.ui.about.ContainerActivity
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment
import pl.taltaza.motolog.app.ui.fill.view.FillDetailsFragment
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsActivity
import pl.taltaza.motolog.app.ui.preference.PreferencesActivity
import pl.taltaza.motolog.app.ui.promocode.PromoCodeFragment
import pl.taltaza.motolog.app.ui.report.FiscalEditFragment
import pl.taltaza.motolog.app.ui.report.TripReportFragment
import pl.taltaza.motolog.app.ui.trip.edit.TripEditMapFragment
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettingsFragment
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditFragment
import reminder.ui.ReminderActionLambda

/**
 * Shared click listener; [kind] selects the target type and the action performed on click.
 */
class ClickDispatcher(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * The clicked view v is forwarded only by kinds 5, 17 and 19, to the function object they
     * hold; it may be null and is passed on unchecked.
     */
    override fun onClick(v: View?) {
        // Kinds 0 to 22 are matched explicitly; any other value, negative ones included, is
        // handled as the VehicleEditFragment back-press.
        when (kind) {
            0 -> {
                (target as OverviewFragment).locationServiceNavigation.sendAction(
                    "ACTION_DISCARD",
                    null,
                )
            }

            // Fragment kinds go through activity?., so a click that arrives after the fragment has
            // left its activity does nothing instead of throwing.
            1 -> {
                (target as FillDetailsFragment).activity?.onBackPressed()
            }

            2 -> {
                (target as FillViewAction).invoke()
            }

            3 -> {
                (target as GasStationFragment).activity?.onBackPressed()
            }

            4 -> {
                (target as GasStationMapFragment).activity?.onBackPressed()
            }

            5 -> {
                (target as CallbackFunction).invoke(v)
            }

            // Activity kinds call onBackPressed directly on the target, with no null step in
            // between.
            6 -> {
                (target as TripSettingsActivity).onBackPressed()
            }

            // requireView throws IllegalStateException if the picker has no view at click time; if
            // the toggle id is not found, the ?. call just skips the click.
            7 -> {
                // The picker's header toggle (Material's own listener switches calendar/text input).
                (target as MaterialDatePicker<*>).requireView().findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle)?.performClick()
            }

            8 -> {
                (target as TripMetrics).cancel()
            }

            9 -> {
                (target as PreferencesActivity).onBackPressed()
            }

            10 -> {
                (target as ContainerActivity).onBackPressed()
            }

            11 -> {
                (target as PromoCodeFragment).activity?.onBackPressed()
            }

            12 -> {
                (target as ReminderActionLambda).invoke()
            }

            13 -> {
                (target as TripReportFragment).activity?.onBackPressed()
            }

            14 -> {
                (target as FiscalEditFragment).activity?.onBackPressed()
            }

            15 -> {
                (target as BillViewAction).invoke()
            }

            16 -> {
                (target as ToolbarBindingFragment).activity?.onBackPressed()
            }

            17 -> {
                (target as ValueCallback).invoke(v)
            }

            18 -> {
                (target as TripEditMapFragment).activity?.onBackPressed()
            }

            // Same action as kind 5; both kinds expect a CallbackFunction target.
            19 -> {
                (target as CallbackFunction).invoke(v)
            }

            20 -> {
                (target as SubscriptionFragment).activity?.onBackPressed()
            }

            // Only the error message of the layout is cleared; the entered text is left as it is.
            21 -> {
                (target as PhoneAuthForm).textInputLayout.setError(null)
            }

            22 -> {
                (target as DisplaySettingsFragment).activity?.onBackPressed()
            }

            else -> {
                (target as VehicleEditFragment).activity?.onBackPressed()
            }
        }
    }
}
