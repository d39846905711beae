/*
 * Holds one statistics card's data: title, icon, period, rows and an optional chart. The companion
 * gives the fixed order of group ids and a lookup of each group's chart choices, which is handled
 * by StatItemFactory.
 */
package app.finance

import app.charts.ChartPeriod
import app.recycler.ListItem
import app.screen.StatChartData
import pl.taltaza.motolog.common.model.report.StatPeriod

data class StatGroup(
    val id: String,
    val iconBackgroundColorResId: Int,
    val iconAttrId: Int,
    val title: String,
    val statPeriod: StatPeriod,
    val statItems: List<ListItem>,
    val chartData: StatChartData? = null,
    val chartSubType: ChartPeriod = ChartPeriod.LINE,
    val isStatPeriodModifiable: Boolean = true
)
{

    /** The kind of chart the group's card draws (line, dotted line, bars). */
    val chartType: ChartPeriod get() = chartSubType

    companion object {
        /** The charts a group's card offers (StatItemFactory.itemsForGroup). */
        fun statTypesOf(statGroupId: String) = StatItemFactory.itemsForGroup(statGroupId)
        /**
         * Gives the same result as statTypesOf, since both pass the id straight to
         * StatItemFactory.
         */
        fun itemsForGroup(statGroupId: String) = StatItemFactory.itemsForGroup(statGroupId)

        /**
         * Every id here has its own case in StatItemFactory.itemsForGroup.
         */
        val groupOrder = listOf(
            "FILTER",
            "TRIPS",
            "REGION",
            "FUEL",
            "REVENUE",
            "BILLS",
            "COSTS_SUMMARY"
        )
    }
}
