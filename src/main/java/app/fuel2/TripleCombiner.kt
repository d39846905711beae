/*
 * Combines three Boolean values into a Triple in argument order; any input that is not a Boolean
 * fails its cast.
 */
package app.fuel2

import io.reactivex.functions.Function3

class TripleCombiner : Function3<Any, Any, Any, Any> {
    override fun apply(t1: Any, t2: Any, t3: Any): Any {
        val v3 = t3 as Boolean
        val v2 = t2 as Boolean
        val v1 = t1 as Boolean
        return Triple(v1, v2, v3)
    }
}
