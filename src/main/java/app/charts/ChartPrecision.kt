package app.charts

import app.ui.stats.ListItem

/**
 * The value a stat group's chart shows (its preference STAT_GROUP_CHART_TYPE_<group>); each group
 * offers its own list of them (StatItemFactory.itemsForGroup), NONE first.
 */
enum class ChartPrecision : ListItem {
    NONE,
    TRIPS,
    DISTANCE,
    TOTAL_DURATION,
    DRIVE_DURATION,
    TOP_SPEED,
    FUEL_COUNT,
    FUEL_QUANTITY,
    FUEL_CONSUMPTION,
    FUEL_ECONOMY,
    FUEL_PRICE,
    FUEL_TOTAL_COST,
    FINANCES_COUNT,
    FINANCES_SUMMARY,
    FINANCES_PROFIT_LOSS;

    override fun getIconResId(): Int? = null

    override fun getTextResId(): Int? = null

    override fun text(): String = name
}
