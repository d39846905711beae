package pl.taltaza.motolog.common.model.report

import pl.taltaza.motolog.common.dal.Model
import pathutil.FuelUnitConstants
import java.util.UUID

/**
 * `d` is rounded to a whole Long, while `r` stays a Double, and `con` is stored without any unit
 * conversion.
 */
data class FiscalRate(
    var d: Long = 0L,
    var r: Double = 1.0,
    var ignorePrev: Boolean = false,
    var con: Double = 0.0,
    // the by-distance rate rows find their rate by it; a rate stored without one gets a new one on loading
    var uuid: String = UUID.randomUUID().toString(),
) : Model {
    /** The rate's distance limit (metres), as the by-distance rate rows and [tripreport.RateFunction] name it: [d]. */
    var days: Long
        get() = d
        set(value) { d = value }

    companion object {
        // Converts the given values from [unit] to "m" before building the rate.
        fun create(
            unit: String,
            durationMonths: Long,
            rate: Double,
            ignorePrev: Boolean,
            conversionFactor: Double
        ): FiscalRate {
            // Only the duration and the rate go through the conversion; `conversionFactor` is
            // copied as passed.
            return FiscalRate(
                d = Math.round(FuelUnitConstants.convert(durationMonths.toDouble(), unit, "m")),
                // a rate per [unit] becomes a rate per metre
                r = FuelUnitConstants.convert(rate, "m", unit),
                ignorePrev = ignorePrev,
                con = conversionFactor,
            )
        }
    }
}
