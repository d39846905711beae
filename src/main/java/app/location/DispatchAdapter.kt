/*
 * Wraps an untyped function object so that Rx operators can take it as a Function, a Consumer or a
 * Predicate. The constructor's mode decides which concrete type target is cast to in accept and
 * apply, and how their result is treated. accept discards the result, apply casts the result to
 * the type the caller expects, and test always casts target to TripLocationFunction. If a mode's
 * branch casts target to a type it does not have, the call fails with ClassCastException.
 */
package app.location

import app.callbacks2.DispatchLambda
import app.callbacks2.TaskLambda
import app.fuel.ChartDataMapper
import app.consumers.LambdaDispatcher
import app.init2.FunctionDispatcher
import app.init2.ResultFunction
import app.init2.UserSaver
import app.analytics2.FillFunction
import app.data.PredicateDispatcher
import app.location2.TripLocationFunction
import rx.ObservableSource
import rx.SingleSource
import rxfunctions.Consumer
import rxfunctions.Function
import rxfunctions.Predicate

import android.location.Location
import android.widget.Toast

import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.MotoApplication

// Exposes a function object as an Rx Function, Consumer or Predicate; mode selects the target's type.
class DispatchAdapter(
    private val target: Any,
    private val mode: Int) :
    Function<Any, Any>,
    Consumer<Any>,
    Predicate<Any> {

    /**
     * Casts target by mode and invokes it with p0, dropping any return value. Modes 3, 4 and 8
     * share LambdaDispatcher, and modes 5 and 7 share TripLocationFunction.
     */
    override fun accept(p0: Any) {
        when(mode) {
            3 -> {
                (target as LambdaDispatcher).invoke(p0)
            }
            4 -> {
                (target as LambdaDispatcher).invoke(p0)
            }
            5 -> {
                (target as TripLocationFunction).invoke(p0)
            }
            7 -> {
                (target as TripLocationFunction).invoke(p0)
            }
            8 -> {
                (target as LambdaDispatcher).invoke(p0)
            }
            9 -> {
                (target as FunctionDispatcher).invoke(p0)
            }
            13 -> {
                (target as ChartDataMapper).invoke(p0)
            }
            14 -> {
                (target as ResultFunction).invoke(p0)
            }
            15 -> {
                (target as FunctionDispatcher).invoke(p0)
            }
            16 -> {
                (target as ResultFunction).invoke(p0)
            }
            // Here target must be the application object itself, which serves as the Context for
            // both the string and the toast. p0 is never read.
            17 -> {
                val context = target as MotoApplication

                Toast.makeText(
                    context,
                    context.getString(R.string.locationtracker_error),
                    Toast.LENGTH_LONG).show()
            }
            18 -> {
                (target as ResultFunction).invoke(p0)
            }
            19 -> {
                (target as DispatchLambda).invoke(p0)
            }
            20 -> {
                (target as UserSaver).invoke(p0)
            }
            21 -> {
                (target as FunctionDispatcher).invoke(p0)
            }
            22 -> {
                (target as TaskLambda).invoke(p0)
            }
            23 -> {
                (target as FillFunction).invoke(p0)
            }
            24 -> {
                (target as DispatchLambda).invoke(p0)
            }
            26 -> {
                (target as FillFunction).invoke(p0)
            }
            27 -> {
                (target as FillFunction).invoke(p0)
            }
            // Mode 28 and every mode not listed, such as 6 or 25, go to FillFunction.
            28 -> {
                (target as FillFunction).invoke(p0)
            }
            else ->
                (target as FillFunction).invoke(p0)
        }
    }

    /**
     * Each cast checks the returned object, so a mismatched result throws inside apply. Every mode
     * not listed, such as 3, goes to PredicateDispatcher and must yield a Boolean.
     */
    override fun apply(p0: Any): Any {
        return when(mode) {
            // Modes 0 and 1 both run LocationFlowMapper, and that mapper's own mode, not this one,
            // picks its branch.
            0 -> {
                (target as LocationFlowMapper).invoke(p0) as ObservableSource<*>
            }
            1 -> {
                (target as LocationFlowMapper).invoke(p0) as ObservableSource<*>
            }
            // LocationFlowMapper builds this pairing with a LocationFillMapper in mode 0, which
            // returns the Location it was given.
            2 -> {
                (target as LocationFillMapper).invoke(p0) as Location
            }
            10 -> {
                (target as FunctionDispatcher).invoke(p0) as Iterable<*>
            }
            11 -> {
                (target as LambdaDispatcher).invoke(p0) as SingleSource<*>
            }
            12 -> {
                (target as FunctionDispatcher).invoke(p0) as Iterable<*>
            }
            else ->
                (target as PredicateDispatcher).invoke(p0) as Boolean
        }
    }

    /**
     * Ignores mode entirely, so every instance used as a Predicate must wrap a
     * TripLocationFunction that returns a Boolean.
     */
    override fun test(p0: Any): Boolean {
        return (target as TripLocationFunction).invoke(p0) as Boolean
    }
}
