package app.ui.stats

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ItemStatGroupRegionBinding
import app.binding.TripStatGroupBinding
import app.finance.StatGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/**
 * The card of the regions (mode 0) or trips (mode 1) group, under its header: the report filter button, the trips
 * group's report popup and the upgrade offer, held by DashboardController as app.stats.SwitchFunction's layout
 * branches 23 and 27 build it.
 */
data class StatGroupCardItem(override val statGroup: StatGroup, val mode: Int) : StatGroupListItem(statGroup) {
    override fun id(): String = statGroup.id + "Card"

    override fun layoutRes(): Int = if (mode == 0) R.layout.item_stat_group_region else R.layout.item_stat_group_trip

    override fun binder(): (ViewGroup) -> BaseViewHolder = { parent ->
        val inflater = LayoutInflater.from(parent.context)
        if (mode == 0) DashboardController(RegionStatGroupViewHolderWrapper(ItemStatGroupRegionBinding.inflate(inflater, parent, false)), 0)
        else DashboardController(TripStatGroupViewHolderWrapper(TripStatGroupBinding.inflate(inflater, parent, false)), 1)
    }
}
