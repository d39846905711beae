/*
 * Applies the captured millisecond range through updateFromTo, with the second and third arguments
 * as Longs. Mode 0 updates a StatPeriod and any other mode updates a TripFilter's statPeriod, and
 * p returns the given object, changed in place.
 */
package app.fuel

import W4.f
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.report.TripFilter

class StatPeriodUpdater(
    private val fromMillis: Long,
    private val toMillis: Long,
    private val mode: Int,
) : f<Any, Any, Any, Any> {
    override fun p(p1: Any, p2: Any, p3: Any): Any =
        when (mode) {
            0 -> (p1 as StatPeriod).apply {
                updateFromTo(fromMillis, toMillis, p2 as Long, p3 as Long)
            }
            else -> (p1 as TripFilter).apply {
                statPeriod.updateFromTo(fromMillis, toMillis, p2 as Long, p3 as Long)
            }
        }
}
