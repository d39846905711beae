/*
 * Turns stored fuel and cash figures into values for the chosen units. The init block computes one
 * consumption and one economy multiplier per fuel category, plus one cash consumption and one cash
 * economy multiplier. These come from decimals, scale, the distance-unit factor and the
 * fuel-quantity ratio. The scale and format methods then only look up and multiply. Economy
 * inverts the stored consumption first, so both directions start from the same input number.
 */
package app.stats

import app.fuel.FuelCategories
import java.io.Serializable
import java.text.DecimalFormat
import pathutil.FuelUnitConstants

class StatUnits(
        val fuelConsumptionUnits: FuelConsumptionSummary,
        val fuelEconomyUnits: FuelEconomySummary,
        val cashConsumptionUnits: CashConsumptionUnits,
        val cashEconomyUnits: CashEconomyUnits,
        speedUnits: SpeedUnits,
        distanceUnitSymbol: String,
        statsVisibility: SerializableMarker,
        val isMetric: Boolean) : Serializable {


    /**
     * Consumption multiplier per fuel category id, filled in init for every FuelCategory value;
     * scaleConsumption throws for ids not present.
     */
    val fuelConsumptionFactors: LinkedHashMap<String, Double> = LinkedHashMap<String, Double>()

    /**
     * Economy multiplier per fuel category id, applied to the inverse of a consumption in
     * scaleEconomy.
     */
    val fuelEconomyFactors: LinkedHashMap<String, Double> = LinkedHashMap<String, Double>()

    /**
     * Multiplier for average cost to cost per chosen distance. It is assigned on every init path,
     * as a val must be.
     */
    val cashConsumptionFactor: Double
    val cashEconomyFactor: Double

    init {
        val unitFactors: DoubleArray = FuelUnitConstants.unitFactors
        val unitSymbols: Array<String> = FuelUnitConstants.unitSymbols
        if (isMetric) {
            // metric: only the decimals and the fuel quantity unit matter
            for (category: FuelCategories.FuelCategory in FuelCategories.FuelCategory.values()) {
                val unitSymbol: String? = fuelConsumptionUnits.consumptionByGroup?.get(category.id)
                var ratio: Double = 1.0
                // Metric ratio = decimals × fuel unit ratio. With decimals 10 and a unit
                // ratio of 1, this gives 10.
                ratio = ratio * fuelConsumptionUnits.decimals

                val fuelQuantityUnitSymbols: List<String> = category.fuelQuantityUnitSymbols
                // A unit symbol missing from the category, or a null map or entry, gives -1 and
                // leaves the fuel ratio at 1.
                val i: Int = fuelQuantityUnitSymbols.indexOf(unitSymbol)
                var fuelUnitRatio: Double = 1.0
                if (i >= 0) {
                    fuelUnitRatio = category.fuelQuantityCalcUnitToUnitSymbol[i].toDouble()
                }
                ratio = ratio * fuelUnitRatio
                fuelConsumptionFactors.put(category.id, ratio)
            }
        } else {
            // other units: the distance unit factor is applied as well
            for (category: FuelCategories.FuelCategory in FuelCategories.FuelCategory.values()) {
                val unitSymbol: String? = fuelConsumptionUnits.consumptionByGroup?.get(category.id)
                var ratio: Double = 1.0
                // If the consumption distance unit is not in unitSymbols, neither the distance
                // factor nor decimals is applied. Example: factor 2, decimals 10 and fuel ratio 1
                // give 1 / 2 × 10 = 5.
                val unitIndex: Int = unitSymbols.indexOf(fuelConsumptionUnits.consumptionDistanceUnit)
                if (unitIndex >= 0) {
                    ratio = ratio * (1 / unitFactors[unitIndex] * fuelConsumptionUnits.decimals)
                }
                val fuelQuantityUnitSymbols: List<String> = category.fuelQuantityUnitSymbols
                var fuelUnitRatio: Double = 1.0

                val i: Int = fuelQuantityUnitSymbols.indexOf(unitSymbol)
                if (i >= 0) {
                    fuelUnitRatio = category.fuelQuantityCalcUnitToUnitSymbol[i].toDouble()
                }
                ratio = ratio * fuelUnitRatio
                fuelConsumptionFactors.put(category.id, ratio)
            }
        }
        // Economy divides by the fuel unit ratio where consumption multiplied, because the value
        // it scales is 1 / consumption. Metric example: decimals 100 and fuel ratio 4 give 100 × 1
        // / 4 = 25.
        if (isMetric) {
            for (category: FuelCategories.FuelCategory in FuelCategories.FuelCategory.values()) {
                val unitSymbol: String? = fuelEconomyUnits.economyByGroup?.get(category.id)
                var ratio: Double = 1.0
                ratio = ratio * fuelEconomyUnits.decimals
                val fuelQuantityUnitSymbols: List<String> = category.fuelQuantityUnitSymbols
                val i: Int = fuelQuantityUnitSymbols.indexOf(unitSymbol)
                var fuelUnitRatio: Double = 1.0
                if (i >= 0) {
                    fuelUnitRatio = 1 / category.fuelQuantityCalcUnitToUnitSymbol[i].toDouble()
                }
                ratio = ratio * fuelUnitRatio
                fuelEconomyFactors.put(category.id, ratio)
            }
        } else {
            for (category: FuelCategories.FuelCategory in FuelCategories.FuelCategory.values()) {
                val unitSymbol: String? = fuelEconomyUnits.economyByGroup?.get(category.id)
                var ratio: Double = 1.0
                val unitIndex: Int = unitSymbols.indexOf(fuelEconomyUnits.economyDistanceUnit)
                if (unitIndex >= 0) {
                    // Here the distance factor multiplies, the reverse of consumption: factor 2,
                    // decimals 1 and fuel ratio 1 give 2. An unknown distance unit again skips
                    // decimals too.
                    ratio = ratio * (unitFactors[unitIndex] * fuelEconomyUnits.decimals)
                }
                val fuelQuantityUnitSymbols: List<String> = category.fuelQuantityUnitSymbols
                val i: Int = fuelQuantityUnitSymbols.indexOf(unitSymbol)
                var fuelUnitRatio: Double = 1.0
                if (i >= 0) {
                    fuelUnitRatio = 1 / category.fuelQuantityCalcUnitToUnitSymbol[i].toDouble()
                }
                ratio = ratio * fuelUnitRatio
                fuelEconomyFactors.put(category.id, ratio)
            }
        }
        if (isMetric) {
            // The metric branch takes scale alone, while the other branch multiplies scale by 1 /
            // factor.
            cashConsumptionFactor = cashConsumptionUnits.scale.toDouble()
        } else {
            var ratio: Double = 1.0
            // Scale divided by the distance factor, e.g. scale 100 and factor 2 give 50. An
            // unknown distance unit gives 1.0 and ignores scale.
            val unitIndex: Int = unitSymbols.indexOf(cashConsumptionUnits.cashConsumptionDistanceUnit)
            if (unitIndex >= 0) {
                ratio = ratio * (1 / unitFactors[unitIndex]) * cashConsumptionUnits.scale
                cashConsumptionFactor = ratio
            } else {
                cashConsumptionFactor = 1.0
            }
        }
        if (isMetric) {
            cashEconomyFactor = cashEconomyUnits.scale.toDouble()
        } else {
            var ratio: Double = 1.0
            // Distance factor times scale, e.g. factor 2 and scale 10 give 20. An unknown unit
            // gives 1.0.
            val unitIndex: Int = unitSymbols.indexOf(cashEconomyUnits.cashEconomyDistanceUnit)
            if (unitIndex >= 0) {
                ratio = ratio * (unitFactors[unitIndex]) * cashEconomyUnits.scale
                cashEconomyFactor = ratio
            } else {
                cashEconomyFactor = 1.0
            }
        }
    }


    /** The consumption and economy units, and a consumption in them (FillDetRowFactory). */
    val consumption: FuelConsumptionSummary get() = fuelConsumptionUnits
    val economy: FuelEconomySummary get() = fuelEconomyUnits
    /**
     * Unrounded counterparts of the format methods; they delegate straight to the scale methods.
     */
    fun consumptionValue(fuelTypeGroupId: String, fuelConsumption: Double): Double = scaleConsumption(fuelTypeGroupId, fuelConsumption)
    fun economyValue(fuelTypeGroupId: String, fuelConsumption: Double): Double = scaleEconomy(fuelTypeGroupId, fuelConsumption)

    /**
     * Multiplies by the category's factor, e.g. 6.5 with factor 10 gives 65.0. An id with no
     * factor throws RuntimeException instead of returning an unscaled value.
     */
    fun scaleConsumption(fuelTypeGroupId: String, fuelConsumption: Double): Double {
        var fuelConsumption: Double = fuelConsumption
        val ratio: Double = fuelConsumptionFactors.get(fuelTypeGroupId)
                ?: throw RuntimeException("Unknown fuel type group id")
        fuelConsumption = fuelConsumption * ratio
        return fuelConsumption
    }

    /**
     * Formats with the shared 0.00 pattern, e.g. 65.0 becomes 65.00. The decimal separator follows
     * the default locale.
     */
    fun formatConsumption(fuelTypeGroupId: String, fuelConsumptionPer100Km: Double): String {
        val scaledFuelConsumption: Double = scaleConsumption(fuelTypeGroupId, fuelConsumptionPer100Km)
        return twoDecimalFormat.format(scaledFuelConsumption)
    }

    /**
     * Inverts first, then multiplies: consumption 5.0 with factor 100 gives 1 / 5 × 100 = 20.0. A
     * consumption of 0.0 gives an infinite result, and a null id finds no factor and throws.
     */
    fun scaleEconomy(fuelTypeGroupId: String?, fuelConsumption: Double): Double {
        var fuelConsumption: Double? = fuelConsumption
        fuelConsumption = 1 / fuelConsumption!!
        val ratio: Double = fuelEconomyFactors.get(fuelTypeGroupId)
                ?: throw RuntimeException("Unknown fuel type group id")
        fuelConsumption = fuelConsumption * ratio
        return fuelConsumption
    }

    /**
     * Takes a consumption value, not an economy, and formats the inverted, scaled result with the
     * same pattern.
     */
    fun formatEconomy(fuelTypeGroupId: String?, fuelconsumptionPer100Km: Double): String {
        val scaledFuelEconomy: Double = scaleEconomy(fuelTypeGroupId, fuelconsumptionPer100Km)
        return twoDecimalFormat.format(scaledFuelEconomy)
    }

    companion object {
        val twoDecimalFormat: DecimalFormat = DecimalFormat("0.00")
    }
}
