/*
 * Formats a pair of values through an untyped target picked by kind. Kinds 0 and 1 render a
 * distance plus an offset, reading the converter and format provider from a MainPreferenceFragment
 * or from a UnitFormatter. Any other kind parses two text values as hours and minutes into a
 * duration value.
 */
package app.units2

import app.fuel.UnitFormatter
import app.prices.FuelPrice
import app.util.helpers.Helpers
import pl.taltaza.motolog.app.ui.preference.MainPreferenceFragment

class PairFormatter(
    private val target: Any,
    private val kind: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                // Example: if convertDistance returns 12.9 and the offset is 5, toLong truncates
                // to 12 and the formatted number is 17. The offset is added after conversion, so
                // the offset itself is never converted.
                val distance = p1 as Double
                val offset = p2 as Long
                val fragment = target as MainPreferenceFragment
                val decimalFormatProvider = fragment.decimalFormatProvider
                return decimalFormatProvider.getFormat(0, true)
                    .format(fragment.unitConverter.convertDistance(distance).toLong() + offset)
            }
            1 -> {
                val distance = p1 as Double
                val offset = p2 as Long
                val formatter = target as UnitFormatter
                return formatter.decimalFormatProvider.getFormat(0, true)
                    .format(formatter.unitConverter.convertDistance(distance).toLong() + offset)
            }
            else -> {
                val hoursString = p1 as CharSequence
                val minutesString = p2 as CharSequence
                val fuelPrice = target as FuelPrice
                val hours = Helpers.parseInt(fuelPrice.inputContext, hoursString.toString())
                val minutes = Helpers.parseInt(fuelPrice.inputContext, minutesString.toString())
                // Hours are turned into seconds, then the minutes are added as seconds
                val duration = B6.f.b(0, E6.d.j(3600, hours))
                val minuteSeconds = E6.d.j(60, minutes)
                // When the minutes part is zero, the hours-only value is used as it is. In both
                // cases h() is applied to the chosen value before it is returned.
                return (if (minuteSeconds != 0L) {
                    B6.f.g(E6.d.h(E6.d.h(duration.a, minuteSeconds), 0L), duration.b_3)
                } else {
                    duration
                }).h()
            }
        }
    }
}
