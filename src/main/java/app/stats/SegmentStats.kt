package app.stats

/**
 * The figures of one closed fill segment of a fuel group, as [FuelStatistics] keeps them per fill id:
 * the average consumption (fuel per distance), the fuel cost of the segment, and the cost per distance.
 */
data class SegmentStats(
    val averageConsumption: Double,
    val consumptionCost: Double,
    val costPerDistance: Double
)
