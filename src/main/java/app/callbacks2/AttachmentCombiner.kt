/*
 * Casts both incoming values to List and joins them into a Kotlin Pair.
 */
package app.callbacks2

import io.reactivex.functions.BiFunction

class AttachmentCombiner : BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any = t1 as List<*> to t2 as List<*>
}
