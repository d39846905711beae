/*
 * Pairs a NumberHolder with a String; any other argument type fails its cast.
 */
package app.fuel2

import io.reactivex.rxjava3.functions.BiFunction

class ItemWithTextFactory : BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any {
        return Pair((t1 as NumberHolder), (t2 as String))
    }
}
