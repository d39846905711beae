/*
 * Turns fills into per-fill statistics and computes period statistics for one vehicle, acting as
 * the combiner for two- and three-source RxJava operators. The two-argument apply first hands the
 * fills to the repository of statsSource. It then attaches precomputed values from
 * FillCalculations to each fill and to each of its fuel entries. The three-argument apply narrows
 * the fills to the period before delegating.
 */
package app.stats

import app.fuel.FuelType
import fillstats.FillStats
import fillstats.FuelEntryStats
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Maps fills to per-fill statistics and calculates statistics of the fills within a period.
 */
class FillStatsMapper(
    val statsSource: BillGroupCombiner,
    val vehicle: Vehicle?
) : BiFunction<List<Fill>, FillCalculations, List<FillStats>>,
    Function3<List<Fill>, DataSnapshot, StatPeriod, Any> {

    override fun apply(
        fills: List<Fill>,
        calculations: FillCalculations
    ): List<FillStats> {
        statsSource.fillRepo.update(fills)

        return fills.map { fill ->
            val costPerDistance = calculations.costPerDistanceByFillId[fill.id] ?: 0.0

            val groupedStats = fill.fuelEntries.map {
                val groupId =
                    FuelType.Kind.fromId(it.fuelType).fuelTypeGroup.id
                // Entries whose fuel types map to the same group get the same triple. A fill or
                // group missing from the map yields 0.0 for all three values.
                val cprii =
                    calculations.groupStatsByFillId[fill.id]?.get(groupId)
                FuelEntryStats(
                    it,
                    cprii?.first ?: 0.0, cprii?.second ?: 0.0, cprii?.third ?: 0.0
                )
            }

            FillStats(vehicle, fill, costPerDistance, groupedStats)
        }
    }

    override fun apply(
        fills: List<Fill>,
        tripsMap: DataSnapshot,
        statPeriod: StatPeriod
    ): Any {
        // The period bounds are inclusive. vehicle must be non-null here, or !! throws.
        return statsSource.calculatedStatsProvider.calculate(vehicle!!,
            fills.filter { it.date >= statPeriod.from && it.date <= statPeriod.to }, tripsMap)
    }
}
