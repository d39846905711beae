package app.stats

import java.io.Serializable

/**
 * Serializing throws NotSerializableException unless both maps hold serializable contents.
 */
class FuelConsumptionSummary(
    val decimals: Int,
    fuelConsumptionDistanceUnit: String,
    consumptionByGroup: LinkedHashMap<String, String>?,
    statsByKey: Map<*, *>?
) : Serializable {
    val consumptionDistanceUnit: String = fuelConsumptionDistanceUnit
    val consumptionByGroup: LinkedHashMap<String, String>?
    val statsByKey: Map<*, *>?

    init {
        this.consumptionByGroup = consumptionByGroup
        this.statsByKey = statsByKey
    }
}
