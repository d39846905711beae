/*
 * Serializable holder for an economy summary: a decimal count, a distance unit, ordered per-group
 * strings and an untyped map; unitLabels yields an empty map when that map is null and casts it
 * without checking element types.
 */
package app.stats

import java.io.Serializable

class FuelEconomySummary(
    val decimals: Int,
    fuelEconomyDistanceUnit: String,
    economyByGroup: LinkedHashMap<String, String>?,
    statsByKey: Map<*, *>?
) : Serializable {
    val economyDistanceUnit: String = fuelEconomyDistanceUnit

    val economyByGroup: LinkedHashMap<String, String>?
    val statsByKey: Map<*, *>?

    /** The unit label of each fuel category (FillDetRowFactory). */
    @Suppress("UNCHECKED_CAST")
    val unitLabels: Map<String, String> get() = statsByKey.orEmpty() as Map<String, String>

    init {
        this.economyByGroup = economyByGroup
        this.statsByKey = statsByKey
    }
}
