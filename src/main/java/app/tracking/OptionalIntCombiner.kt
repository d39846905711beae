/*
 * When the flag is true, wraps the count in a CounterItem; otherwise returns an absent value.
 */
package app.tracking

import app.ui.items.CounterItem
import io.reactivex.functions.BiFunction
import optional.OptionalValue

internal class OptionalIntCombiner : BiFunction<Boolean, Int, OptionalValue<CounterItem>> {
    override fun apply(
            t1: Boolean,
            t2: Int
    ) = if (t1) {
        OptionalValue(CounterItem(t2))
    } else {
        OptionalValue.absent
    }
}
