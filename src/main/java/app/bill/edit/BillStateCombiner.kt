/*
 * Turns a level, the repeat rule pair and two flags into two booleans: the first needs a repeat
 * rule, and both need a level below 10.
 */
package app.bill.edit

import app.recurrence.Recurrence
import io.reactivex.functions.Function4

class BillStateCombiner : Function4<Any, Any, Any, Any, Any> {
    override fun apply(t1: Any, t2: Any, t3: Any, t4: Any): Any {
        val rateFlag = t4 as Boolean
        val amountFlag = t3 as Boolean
        val recurrence = (t2 as Pair<*, *>).first
        val level = t1 as Long
        return Pair(
            recurrence != Recurrence.NONE && level < 10L,
            (amountFlag || (rateFlag && recurrence != Recurrence.NONE)) && level < 10L
        )
    }
}
