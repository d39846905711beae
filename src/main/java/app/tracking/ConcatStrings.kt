/*
 * Joins two strings, with the first argument followed by the second.
 */
package app.tracking

import io.reactivex.functions.BiFunction

class ConcatStrings : BiFunction<String, String, String> {
    override fun apply(t1: String, t2: String): String {
        return t1 + t2
    }
}
