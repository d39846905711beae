/*
 * Concatenates two lists, with the first list's elements ahead of the second's.
 */
package app.ui

import io.reactivex.functions.BiFunction

class CurrencyRateCombiner : BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any {
        return (t1 as List<Any?>) + (t2 as List<Any?>)
    }
}
