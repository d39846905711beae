/*
 * Serializable holder for a consumption summary; its two derived views re-read the stored maps on
 * every access and return an empty map where a stored map is null.
 */
package app.stats

import java.io.Serializable

class FuelConsumptionSummary(
    val decimals: Int,
    fuelConsumptionDistanceUnit: String,
    consumptionByGroup: LinkedHashMap<String, String>?,
    statsByKey: Map<*, *>?
) : Serializable {
    val consumptionDistanceUnit: String = fuelConsumptionDistanceUnit
    val consumptionByGroup: LinkedHashMap<String, String>?
    val statsByKey: Map<*, *>?

    /** The quantity unit symbol and the unit label of each fuel category (FillDetRowFactory). */
    val quantityUnits: Map<String, String> get() = consumptionByGroup.orEmpty()
    /**
     * Unchecked cast: non-String entries pass here and fail only where they are read as String.
     */
    @Suppress("UNCHECKED_CAST")
    val unitLabels: Map<String, String> get() = statsByKey.orEmpty() as Map<String, String>

    init {
        this.consumptionByGroup = consumptionByGroup
        this.statsByKey = statsByKey
    }
}
