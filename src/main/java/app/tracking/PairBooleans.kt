/*
 * Pairs two booleans as first and second, in argument order.
 */
package app.tracking

import io.reactivex.functions.BiFunction

class PairBooleans : BiFunction<Boolean, Boolean, Pair<Boolean, Boolean>> {
    override fun apply(t1: Boolean, t2: Boolean): Pair<Boolean, Boolean> {
        return Pair(t1, t2)
    }
}
