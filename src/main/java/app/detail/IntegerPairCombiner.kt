/*
 * Pairs two ints as (t1, t2); UnitsViewHolder uses it as the combiner for combineLatest.
 */
package app.detail

import io.reactivex.functions.BiFunction

class IntegerPairCombiner: BiFunction<Int, Int, Pair<Int, Int>> {
    override fun apply(t1: Int, t2: Int): Pair<Int, Int> {
        return t1 to t2
    }
}
