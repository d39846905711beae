package app.reminders

import W4.f
import kotlin.math.max

class MaxOfThree : f<Any, Any, Any, Any> {
    override fun p(t1: Any, t2: Any, t3: Any): Any {
        // Non-Number arguments throw ClassCastException; the result is always a Double.
        val a = (t1 as Number).toDouble()
        val b = (t2 as Number).toDouble()
        val c = (t3 as Number).toDouble()
        return max(max(a, b), c)
    }
}
