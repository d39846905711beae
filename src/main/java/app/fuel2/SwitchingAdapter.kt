/*
 * Lets one class serve as an Rx Consumer, Function or Predicate over several presenter and view
 * callbacks. accept casts target to the type its kind implies and calls it. apply returns the
 * target's result as a String for kinds 0 and 1 and as a Boolean otherwise. test calls the target
 * and then returns false.
 */
package app.fuel2

import app.callbacks2.DispatchLambda
import app.consumers.LambdaDispatcher
import app.tags.TagListTransform
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

/**
 * Forwards Rx callbacks to the wrapped [target]; [kind] selects how the target is called.
 */
class SwitchingAdapter(val target: Any, val kind: Int) : Function<Any, Any>, Consumer<Any>, Predicate<Any> {
    override fun accept(t: Any) {
        val target = target
        val arg = t
        // A target that does not match its kind fails with ClassCastException; kinds 18 and 21,
        // and any kind outside the listed ones, reach FuelSelectionHandler.
        when (kind) {
            2 -> (target as DispatchLambda).invoke(arg)
            3 -> (target as PrimaryMapper).invoke(arg)
            4, 5, 6, 7 -> (target as SeekBarListener).invoke(arg)
            8, 9, 10 -> (target as FuelTypeSelector).invoke(arg)
            11 -> (target as DispatchLambda).invoke(arg)
            12 -> {
                // Decrements the entry count, never going below 1
                val counter = (target as FillUpFragment).presenter.fuelEntryCountSubject
                // A null subject value counts as 1, so nothing is emitted; a value of 3 becomes 2.
                val count = (counter.value as Int?) ?: 1
                if (count > 1) counter.onNext(count - 1)
            }
            13 -> (target as TripStateHolder).invoke(arg)
            14, 15, 16, 17 -> (target as FillUpListener).invoke(arg)
            19, 20 -> (target as SpinnerSelectionListener).invoke(arg)
            22 -> (target as FillUpListener).invoke(arg)
            23 -> (target as MultiActionFunction).invoke(arg)
            24 -> (target as LambdaDispatcher).invoke(arg)
            25 -> (target as FillUpListener).invoke(arg)
            26 -> (target as TagListTransform).invoke(arg)
            27, 28 -> (target as FuelSelectionHandler).invoke(arg)
            else -> (target as FuelSelectionHandler).invoke(arg)
        }
    }

    override fun apply(t: Any): Any {
        return when (kind) {
            0 -> (target as PrimaryMapper).invoke(t) as String
            1 -> (target as FunctionDispatcher).invoke(t) as String
            else -> (target as FunctionDispatcher).invoke(t) as Boolean
        }
    }

    override fun test(p0: Any): Boolean {
        (target as FillUpListener).invoke(p0)
        // Returning false makes a filter drop every item, so the target call is the only effect.
        return false
    }
}
