package app.stats

import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import javax.inject.Inject

/** The fuel figures of a vehicle's fills, one row per fuel group, by StatsRowFactory. */
class CalculatedStatsProvider @Inject constructor(private val statsRowFactory: StatsRowFactory) {

    /** The fills go newest first (by mileage, then date), the order FuelStatistics reads them in. */
    fun calculate(vehicle: Vehicle, fills: List<Fill>, units: StatUnits): List<CalculatedStats> =
        statsRowFactory.buildStatsRows(vehicle, fills.sortedWith(compareByDescending<Fill> { it.mileage }.thenByDescending { it.date }), units)
}
