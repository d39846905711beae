package app.fuel2

import io.reactivex.functions.BiFunction

class EmptyOrDisabledPredicate : BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any {
        val t2 = t2 as Boolean
        val t1 = t1 as List<*>
        // True for an empty list even when the flag is true.
        val emptyOrDisabled = t1.isEmpty() || !t2
        return emptyOrDisabled
    }
}
