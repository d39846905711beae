/*
 * RxJava combiner that yields true only when both boolean inputs are true.
 */
package app.tracking

import io.reactivex.functions.BiFunction

class BooleanAndCombiner : BiFunction<Boolean, Boolean, Boolean> {
    override fun apply(t: Boolean, u: Boolean): Boolean {
        return t && u
    }
}
