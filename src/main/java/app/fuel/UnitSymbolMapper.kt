/*
 * Mode 0 turns a distance unit string into its localized label, and other modes ignore the input
 * and return the owner's speed unit label.
 */
package app.fuel

import kotlin.jvm.functions.Function1

class UnitSymbolMapper(
    private val owner: UnitFormatter,
    private val mode: Int,
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any =
        when (mode) {
            0 -> UnitFormatter.getLocalizedDistanceUnit(owner.context, p1 as String)
            else -> owner.speedUnitLabel
        }
}
