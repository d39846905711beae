package app.selection

import app.border.RegionMetaData
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/**
 * A country's row of the region screen (ItemMapCombiner): the country ([region], its own region of the borders module),
 * its regions by admin level, and the level whose regions border crossing uses.
 */
class SelectionItem(val region: RegionMetaData, val adminLevels: Map<Int, *>, val adminLevel: Int) : ListItem {

    override fun id(): String = region.regionAsset.countryCode

    override fun getLayoutId(): Int = R.layout.item_region_admin_level

    override fun matches(other: ListItem): Boolean =
        other is SelectionItem && region == other.region && adminLevels == other.adminLevels && adminLevel == other.adminLevel

    override fun viewHolderFactory(): Any = { parent: android.view.ViewGroup -> RegionAdminLevelViewHolder(parent) }
}
