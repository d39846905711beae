/*
 * Concatenates two lists for an RxJava combining operator, keeping t1's elements before t2's. A
 * non-List argument makes the cast throw ClassCastException.
 */
package app.ui.settings

import io.reactivex.functions.BiFunction

class ListConcatCombiner : BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any =
            (t1 as List<*>) + (t2 as List<*>)
}
