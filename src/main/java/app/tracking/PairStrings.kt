/*
 * Pairs two strings as first and second, in argument order.
 */
package app.tracking

import io.reactivex.functions.BiFunction

class PairStrings : BiFunction<String, String, Pair<String, String>> {
    override fun apply(t1: String, t2: String): Pair<String, String> {
        return Pair(t1, t2)
    }
}
