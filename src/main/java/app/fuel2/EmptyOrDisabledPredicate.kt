/*
 * Combines a list and a Boolean flag, yielding true when the list is empty or the flag is false.
 */
package app.fuel2

import io.reactivex.functions.BiFunction

class EmptyOrDisabledPredicate : BiFunction<Any, Any, Any> {
    override fun apply(list: Any, enabled: Any): Any {
        val enabled = enabled as Boolean
        val list = list as List<*>
        return list.isEmpty() || !enabled
    }
}
