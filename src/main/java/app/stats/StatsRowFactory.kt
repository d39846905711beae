/*
 * Builds one CalculatedStats row per fuel type group of a vehicle's fills, in the order
 * getSortedGroupNames returns. Consumption and economy figures both come from the same consumption
 * statistics through StatUnits. Each row also holds cost per distance and distance per money unit.
 * Money formats come from the injected cache, keyed by the vehicle's currency code.
 */
package app.stats

import android.content.Context
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.text.Format
import java.text.NumberFormat
import javax.inject.Inject

class StatsRowFactory @Inject constructor(context: Context, currencyFormatProvider: CurrencyFormatCache) {
    /**
     * Set in init from the injected provider.
     */
    val currencyFormats: CurrencyFormatCache

    fun buildStatsRows(vehicle: Vehicle, fills: List<Fill>, statsUnits: StatUnits): ArrayList<CalculatedStats> {
        val fuelStatistics = FuelStatistics(vehicle, fills)
        val fuelTypes: List<String> = fuelStatistics.getSortedGroupNames()
        val currencyIsoSymbol = vehicle.currencyIsoSymbol
        val moneyFormat: Format = currencyFormats.currencyFormatFor(currencyIsoSymbol)
        val currency = currencyFormats.currencyFor(vehicle.currencyIsoSymbol)
        val currencySymbol = currency.symbol
        val ret: ArrayList<CalculatedStats> = ArrayList<CalculatedStats>(fuelTypes.size)
        for (fuelType: String in fuelTypes) {
            // A group with no value for a statistic uses 0.0. That shows as 0.00 consumption but
            // as an infinite economy value.
            val avgCons = fuelStatistics.averageConsumption[fuelType] ?: 0.0
            val economyBest = fuelStatistics.economyBest[fuelType] ?: 0.0
            val economyWorst = fuelStatistics.economyWorst[fuelType] ?: 0.0
            val minCons = fuelStatistics.minConsumption[fuelType] ?: 0.0
            val maxCons = fuelStatistics.maxConsumption[fuelType] ?: 0.0
            val avgCost = fuelStatistics.averageCost[fuelType] ?: 0.0

            // fuel consumption
            val consumptonUnit: String = statsUnits.fuelConsumptionUnits.statsByKey?.get(fuelType) as String? ?: ""
            val avgConsumption2: String = statsUnits.formatConsumption(fuelType, avgCons)
            val economyBest2: String = statsUnits.formatConsumption(fuelType, economyBest)
            val economyWorst2: String = statsUnits.formatConsumption(fuelType, economyWorst)
            val minCons2: String = statsUnits.formatConsumption(fuelType, minCons)
            val maxCons2: String = statsUnits.formatConsumption(fuelType, maxCons)

            // fuel economy
            val economyUnits: String = statsUnits.fuelEconomyUnits.statsByKey?.get(fuelType) as String? ?: ""
            // Economy columns reuse the consumption statistics; formatEconomy inverts each one.
            val avgEconomy: String = statsUnits.formatEconomy(fuelType, avgCons)
            val economyBestEconomy: String = statsUnits.formatEconomy(fuelType, economyBest)
            val economyWorstEconomy: String = statsUnits.formatEconomy(fuelType, economyWorst)
            val maxConsumptionEconomy: String = statsUnits.formatEconomy(fuelType, maxCons)
            val minConsumptionEconomy: String = statsUnits.formatEconomy(fuelType, minCons)


            // cost per distance
            val moneyUnitString: String = "/" + statsUnits.cashConsumptionUnits.cashConsumptionDistanceUnitWithTimes
            // Average cost times cashConsumptionFactor, e.g. 0.5 × 100 = 50, formatted in the
            // vehicle's currency format.
            val moneyAvgCons: String = moneyFormat.format(avgCost * statsUnits.cashConsumptionFactor)

            // distance per money unit
            val kmPerMoneyUnitString: String = String.format(statsUnits.cashEconomyUnits.cashEconomyUnitStringTemplate, currencySymbol)
            // Distance per money unit is 1 / average cost × cashEconomyFactor, e.g. 1 / 0.5 × 10 =
            // 20; an average cost of 0.0 gives infinity. It uses the default-locale number format,
            // not the currency one.
            val moneyEco: String = NumberFormat.getNumberInstance().format(1 / avgCost * statsUnits.cashEconomyFactor)

            // Every argument is a String, so argument order must match the CalculatedStats
            // constructor; a swap would still compile.
            val statRow: CalculatedStats = CalculatedStats(fuelType, consumptonUnit, avgConsumption2,
                    economyBest2, economyWorst2, minCons2, maxCons2, economyUnits, avgEconomy, economyBestEconomy, economyWorstEconomy,
                    maxConsumptionEconomy, minConsumptionEconomy,
                    moneyUnitString, moneyAvgCons, kmPerMoneyUnitString, moneyEco)
            ret.add(statRow)
        }
        return ret
    }

    init {
        currencyFormats = currencyFormatProvider
    }
}
