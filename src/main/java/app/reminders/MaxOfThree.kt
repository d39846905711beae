/*
 * Widens three numbers of any numeric type to Double and returns the largest as a Double.
 */
package app.reminders

import io.reactivex.functions.Function3
import kotlin.math.max

class MaxOfThree : Function3<Any, Any, Any, Any> {
    override fun apply(t1: Any, t2: Any, t3: Any): Any {
        val a = (t1 as Number).toDouble()
        val b = (t2 as Number).toDouble()
        val c = (t3 as Number).toDouble()
        return max(max(a, b), c)
    }
}
