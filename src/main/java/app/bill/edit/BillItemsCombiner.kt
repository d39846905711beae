/*
 * Concatenates six list arguments, in order, into one flat list for the form.
 */
package app.bill.edit

import io.reactivex.functions.Function6

class BillItemsCombiner : Function6<Any, Any, Any, Any, Any, Any, Any> {
    override fun apply(
        t1: Any,
        t2: Any,
        t3: Any,
        t4: Any,
        t5: Any,
        t6: Any
    ): Any {
        // Each summary becomes its formatter, then its items, its source and its date formatter.
        val sections = (t4 as List<PlanSummary>).map {
            listOf(it.formatter) + it.items + it.source + it.dateFormatter
        }.flatten()
        return (t1 as List<*>) + (t2 as List<*>) + (t3 as List<*>) + sections + (t5 as List<*>) + (t6 as List<*>)
    }
}
