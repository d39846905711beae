package app.charts

import app.ui.stats.ListItem

/**
 * The chart kind of a stat group (the chart type spinner of a stats tab, its preference
 * STAT_GROUP_CHART_SUB_TYPE_<group>). Spinner positions follow the declaration order.
 */
enum class ChartPeriod : ListItem {
    BAR,
    LINE,
    DOT_LINE;

    override fun getIconResId(): Int? = null

    override fun getTextResId(): Int? = null

    override fun text(): String = name
}
