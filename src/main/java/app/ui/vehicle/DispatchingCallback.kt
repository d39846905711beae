/*
 * Adapts one wrapped target to four callback interfaces (RxJava Function and Consumer, a Play
 * services task Continuation and a toolbar menu listener), with the integer kind choosing how the
 * target is cast and called. Each instance serves one role, and its kind must match the target's
 * real type, or the cast throws ClassCastException when the callback fires. Most kinds pass the
 * value to the target's invoke; a few work on the target's fields directly and ignore the value.
 */
package app.ui.vehicle

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.report.trip.TripFilterAction2
import app.screen.EmptyListError
import app.screen.FinancesFunction
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import app.callbacks.Publisher
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.trip.view.TripViewDispatcher
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditFragment
import app.ui.form.ActionViewHolder
import vehicleform.FieldCallback
import app.ui.form.ListFieldHolder
import app.ui.form.ManufacturerFieldHolder
import app.ui.form.SpinnerBinder
import app.ui.form.TripUnitsHolder
import app.ui.form.VehicleEditCallback
import app.ui.form.VehicleEditPresenter
import app.ui.form.VehicleStateMapper

// Shared callback; kind selects how the wrapped target is used.
internal class DispatchingCallback(
        private val target: Any,
        internal val kind: Int
) : Function<Any, Any>, Consumer<Any>, Continuation<AuthResult, Any>, Toolbar.OnMenuItemClickListener {
    /**
     * Returns the target's result cast to the type the kind expects: a Publisher for kinds 0, 12
     * and 13, a Pair for 5, and a Boolean from a FinancesFunction for any other kind.
     */
    override fun apply(v: Any): Any {
        return when (kind) {
            // The target must be a VehicleActionHandler whose result is a Publisher, or the cast
            // throws.
            0 -> {
                (target as VehicleActionHandler).invoke(v) as Publisher<*>
            }
            5 -> {
                (target as FinancesFunction).invoke(v) as Pair<*, *>
            }
            12 -> {
                (target as VehicleStateMapper).invoke(v) as Publisher<*>
            }
            13 -> {
                (target as VehicleStateMapper).invoke(v) as Publisher<*>
            }
            else -> {
                (target as FinancesFunction).invoke(v) as Boolean
            }
        }
    }

    /**
     * Forwarding kinds discard the target's result; as? Unit yields null rather than throwing when
     * the result isn't Unit.
     */
    override fun accept(v: Any) {
        when (kind) {
            1 -> {
                (target as VehicleActionHandler).invoke(v) as? Unit
            }
            2 -> {
                (target as VehicleActionHandler).invoke(v) as? Unit
            }
            4 -> {
                (target as TripFilterAction2).invoke(v) as? Unit
            }
            6 -> {
                (target as EmptyListError).invoke(v) as? Unit
            }
            // Flips the presenter's toggle subject and ignores v. A subject with no value yet
            // counts as false, so the first event emits true.
            7 -> {
                ((target as ActionViewHolder).presenter as VehicleEditPresenter).toggleSubject.onNext(
                        !(((target as ActionViewHolder).presenter as VehicleEditPresenter).toggleSubject.value ?: false))
            }
            9 -> {
                (target as VehicleEditCallback).invoke(v) as? Unit
            }
            10 -> {
                (target as VehicleEditCallback).invoke(v) as? Unit
            }
            11 -> {
                (target as VehicleEditCallback).invoke(v) as? Unit
            }
            15 -> {
                (target as SpinnerBinder).invoke(v) as? Unit
            }
            16 -> {
                (target as TripViewDispatcher).invoke(v) as? Unit
            }
            17 -> {
                (target as SpinnerBinder).invoke(v) as? Unit
            }
            // Shows the motorcycle tooltip dialog and ignores v. The provider's activity is both
            // the dialog's host and the source of its title and body strings.
            18 -> {
                (target as ListFieldHolder).navigationHelper.showInfoDialog((target as ListFieldHolder).activityProvider.activity,
                        (target as ListFieldHolder).activityProvider.activity.getString(
                                R.string.tooltip_title_motorcycle),
                        (target as ListFieldHolder).activityProvider.activity.getString(
                                R.string.tooltip_body_motorcycle)
                )
            }
            // Suggestions are refreshed before the dropdown opens, so it shows the refreshed list;
            // the input must be an InstantAutoCompleteTextView.
            19 -> {
                ((target as ManufacturerFieldHolder).binding.input as InstantAutoCompleteTextView).refreshSuggestions()
                ((target as ManufacturerFieldHolder).binding.input as InstantAutoCompleteTextView).showDropDown()
            }
            20 -> {
                (target as FieldCallback).invoke(v) as? Unit
            }
            21 -> {
                (target as TripViewDispatcher).invoke(v) as? Unit
            }
            22 -> {
                (target as FieldCallback).invoke(v) as? Unit
            }
            // Does the same as kind 18, with the trip-units tooltip texts.
            23 -> {
                (target as TripUnitsHolder).navigationHelper.showInfoDialog((target as TripUnitsHolder).activityProvider.activity,
                        (target as TripUnitsHolder).activityProvider.activity.getString(
                                R.string.tooltip_title_trip_units),
                        (target as TripUnitsHolder).activityProvider.activity.getString(R.string.tooltip_body_trip_units)
                )
            }
            24 -> {
                (target as EmptyListError).invoke(v) as? Unit
            }
            else -> {
                (target as TripViewDispatcher).invoke(v) as? Unit
            }
        }
    }

    /**
     * Only the save item is handled. It calls save on the fragment's presenter and returns true,
     * and any other item returns false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        var handled = false
        if (item.itemId == R.id.action_save) {
            ((target as VehicleEditFragment).presenter as BasePresenter).save()
            handled = true
        }

        return handled
    }

    /**
     * If sign-in succeeded, links the signed-in user to the AuthCredential held as the target and
     * returns that link task. A failed task is returned unchanged so its failure carries on down
     * the chain. The !! throws if the result has no user.
     */
    override fun then(task: Task<AuthResult>): Any {
        return if (task.isSuccessful) {
            task.result
                    .user!!.linkWithCredential(target as AuthCredential)
        } else {
            task
        }
    }
}
