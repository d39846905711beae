/*
 * Returns true only when both boolean inputs are true.
 */
package app.tracking

import io.reactivex.functions.BiFunction

class BooleanAndCombiner : BiFunction<Boolean, Boolean, Boolean> {
    override fun apply(t1: Boolean, t2: Boolean) = t1 && t2
}
