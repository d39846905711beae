/*
 * Pairs a SummaryMetric with the second value truncated to an Int.
 */
package app.fuel2

import io.reactivex.functions.BiFunction

class PairCombiner : BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any = Pair(t1 as SummaryMetric, (t2 as Number).toInt())
}
