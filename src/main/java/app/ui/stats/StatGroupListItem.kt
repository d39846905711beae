package app.ui.stats

import android.view.ViewGroup
import app.finance.StatGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.stats.SwitchFunction

/**
 * A dashboard row of one stat group (its card), the group it shows (StatChartRenderer draws its chart). The section
 * classes name the row's holder by getViewFactory: an app.stats.SwitchFunction whose kind inflates the card's layout
 * and builds its holder; that kind is the row's view type.
 */
abstract class StatGroupListItem(open val statGroup: StatGroup) : ListItem {
    abstract override fun getViewFactory(): (Any) -> Any?

    override fun binder(): (ViewGroup) -> BaseViewHolder = { parent -> getViewFactory()(parent) as BaseViewHolder }

    override fun viewType(): Int = (getViewFactory() as SwitchFunction).kind

    override fun id(): String = statGroup.id + "Card" + viewType()

    override fun matches(other: ListItem): Boolean =
        other is StatGroupListItem && other.viewType() == viewType() && other.statGroup == statGroup
}

/** The item StatChartRenderer binds its spinners for. */
typealias StatItem = StatGroupListItem
