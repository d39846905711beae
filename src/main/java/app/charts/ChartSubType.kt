package app.charts

import app.ui.stats.ListItem

/**
 * The grouping of a stat group's chart: the default grouping of the group (monthly for the
 * finance report), or per day, week or month. Spinner positions follow the declaration order.
 */
enum class ChartSubType : ListItem {
    DEFAULT,
    DAILY,
    WEEKLY,
    MONTHLY;

    override fun getIconResId(): Int? = null

    override fun getTextResId(): Int? = null

    override fun text(): String = name
}
