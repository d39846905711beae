/*
 * Routes Rx and toolbar callbacks to a wrapped target by casting it to the type that [kind] names
 * and invoking it with the incoming value. accept handles Consumer uses, apply handles Function
 * uses and onMenuItemClick handles the report toolbar, and accept and apply each keep their own
 * kind table. Its tables send 0 and 10 to RateFunction, 4 and 5 to ReportFunction and 7 and 8 to
 * CurrencyFormatFunction. In turn, ReportFunction and CurrencyFormatFunction wrap BindingLambda,
 * TaskLambda and ActionLambda in it under 6, 1 and 2. A target that does not match its kind throws
 * ClassCastException.
 */
package tripreport

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.auth3.ActionDispatcher
import app.bill.timeline.BindingLambda
import app.callbacks2.TaskLambda
import app.consumers.ToggleFunction
import app.lambda.ActionLambda
import app.ui.VehicleTransformer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.report.TripReportFragment

// Adapts the wrapped callback to Rx and toolbar interfaces; [kind] picks the target type.
class DelegatingCallback(val target: Any, val kind: Int) : Function<Any, Any>, Consumer<Any>, Toolbar.OnMenuItemClickListener {

    /**
     * Results are dropped, and kinds not listed here fall through to VehicleQueryFunction.
     */
    override fun accept(value: Any) {
        when(kind) {
            10 -> {
                (target as RateFunction)(value)
            }
            11 -> {
                (target as PresetSelectionHandler)(value)
            }
            12 -> {
                (target as PresetSelectionHandler)(value)
            }
            14 -> {
                (target as PresetSelectionHandler)(value)
            }
            // Kind 15 ignores the value. It hides the keyboard only when the view holder's
            // activity is a BaseActivity, then clears the field's focus before forcing the full
            // suggestion list open.
            15 -> {
                with (target as TripReportDefViewHolder) {

                    (activity as? BaseActivity)?.hideKeyboard()
                    with (binding) {
                        autoCompleteView.clearFocus()
                        autoCompleteView.apply {
                            showAllSuggestions()
                            showDropDown()
                        }
                    }
                }
            }
            16 -> {
                (target as DispatchLambda)(value)
            }
            18 -> {
                // TripReportFragment's companion object is the receiver during the call, so its
                // members and extensions resolve inside it.
                with(TripReportFragment) {
                    (target as ReportActionFunction).invoke(value)
                }
            }
            19 -> {
                (target as CheckBoxStateFunction).invoke(value)
            }

            20 -> {
                (target as ActionLambda)(value)
            }
            25 -> {
                (target as FieldHintAction).invoke(value)
            }
            26 -> {
                (target as FieldHintAction).invoke(value)
            }
            27 -> {
                (target as RateEditAction)(value)
            }
            28 -> {
                (target as DispatchLambda).invoke(value)
            }
            else -> {
                (target as VehicleQueryFunction)(value)
            }
        }

    }

    /**
     * Returns the target's result unchanged; unlisted kinds, such as 10 to 12, go to
     * BindingLambda.
     */
    override fun apply(value: Any): Any {
        return when(kind) {
            0 -> {
                (target as RateFunction)(value)
            }
            1 -> {
                (target as TaskLambda)(value)
            }
            2 -> {
                (target as ActionLambda)(value)
            }
            3 -> {
                (target as BindingLambda)(value)
            }
            4 -> {
                (target as ReportFunction)(value)
            }
            5 -> {
                (target as ReportFunction)(value)
            }
            6 -> {
                (target as BindingLambda)(value)
            }
            7, 8 -> {
                (target as CurrencyFormatFunction)(value)
            }
            9 -> {
                (target as ToggleFunction)(value)
            }
            13 -> {
                (target as ActionDispatcher)(value)
            }
            21 -> {
                (target as VehicleTransformer)(value)
            }
            22 -> {
                (target as ReportSummaryFunction)(value)
            }
            23 -> {
                (target as ReportSummaryFunction)(value)
            }
            else -> {
                (target as BindingLambda)(value)
            }
        }
    }


    /**
     * Only the refresh item is handled. The target is cast to TripReportFragment only at that
     * point, its presenter refreshes, and true marks the click consumed. Any other item returns
     * false and is left unhandled here.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return with (TripReportFragment) {

            when (item.itemId) {
                R.id.menu_refresh -> {
                    (target as TripReportFragment).getPresenter().refresh()
                    true
                }
                else -> false
            }
        }
    }
}
