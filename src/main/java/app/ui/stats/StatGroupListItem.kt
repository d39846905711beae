package app.ui.stats

import app.finance.StatGroup
import app.recycler.ListItem

/** A dashboard row of one stat group (its card), the group it shows (StatChartRenderer draws its chart). */
abstract class StatGroupListItem(open val statGroup: StatGroup) : ListItem

/** The item StatChartRenderer binds its spinners for. */
typealias StatItem = StatGroupListItem
