/*
 * BiFunction that yields true only when t1 is true and t2 false.
 */
package app.lambda

import io.reactivex.functions.BiFunction

class AndNotCombiner: BiFunction<Boolean,Boolean,Boolean> {
    override fun apply(t1: Boolean, t2: Boolean) = t1 && !t2
}
