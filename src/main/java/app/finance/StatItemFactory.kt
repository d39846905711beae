/*
 * Maps a statistics group id to the chart precision choices offered for that group, and every list
 * starts with NONE.
 */
package app.finance

import app.charts.ChartPrecision.*

object StatItemFactory {

    // FILTER, REGION, REVENUE, BILLS and any unknown id get only NONE. For example, FUEL gives
    // seven entries: NONE plus six fuel measures.
    fun itemsForGroup(statGroupId: String) = when (statGroupId) {
        "FILTER" -> listOf(
            NONE
        )
        "REGION" -> listOf(
            NONE
        )
        "TRIPS" -> listOf(
            NONE,
            TRIPS,
            DISTANCE,
            TOTAL_DURATION,
            DRIVE_DURATION,
            TOP_SPEED
        )
        "FUEL" -> listOf(
            NONE,
            FUEL_COUNT,
            FUEL_QUANTITY,
            FUEL_CONSUMPTION,
            FUEL_ECONOMY,
            FUEL_PRICE,
            FUEL_TOTAL_COST
        )
        "REVENUE" -> listOf(
            NONE
        )
        "BILLS" -> listOf(
            NONE
        )
        "COSTS_SUMMARY" -> listOf(
            NONE,
            FINANCES_COUNT,
            FINANCES_SUMMARY,
            FINANCES_PROFIT_LOSS
        )
        else -> listOf(
            NONE
        )
    }
}
