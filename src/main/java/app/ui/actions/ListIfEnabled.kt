/*
 * Returns the list in the second argument when the first argument is true, and an empty list
 * otherwise.
 */
package app.ui.actions

import io.reactivex.functions.BiFunction

class ListIfEnabled() : BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any {
        val list = t2 as List<*>
        val enabled = t1 as Boolean
        return if (!enabled) emptyList<Any?>() else list
    }
}
