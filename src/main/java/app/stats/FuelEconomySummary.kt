package app.stats

import java.io.Serializable

/**
 * Serializing likewise needs serializable contents in both maps.
 */
class FuelEconomySummary(
    val decimals: Int,
    fuelEconomyDistanceUnit: String,
    economyByGroup: LinkedHashMap<String, String>?,
    statsByKey: Map<*, *>?
) : Serializable {
    val economyDistanceUnit: String = fuelEconomyDistanceUnit

    val economyByGroup: LinkedHashMap<String, String>?
    val statsByKey: Map<*, *>?

    init {
        this.economyByGroup = economyByGroup
        this.statsByKey = statsByKey
    }
}
