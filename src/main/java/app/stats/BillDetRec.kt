/*
 * Builds one bill list row from a bill detail and its visible stat items, and derives the row's
 * icon resources and a view-type key in the constructor defaults. The defaults are evaluated in
 * declaration order, so viewType can read defs and the icon ids computed above it.
 */
package app.stats

import app.bill3.BillDetail
import app.recycler.ListItem
import app.ui.settings.DetailItem
import app.vehicle.list.SimpleStatItem
import pl.taltaza.motolog.app.R

data class BillDetRec(
    val det: BillDetail,
    val statList: ArrayList<SimpleStatItem>,
    val showLabels: Boolean,
    val defs: List<DetailItem> = statList.map { it.displaySettingsElemDef },
    val iconBackgroundResId: Int = det.bill.run {
        // Virtual or planned bills take the later background before revenue is checked.
        if (det.isVirtual || planned) R.drawable.ic_later_background
        else if (revenue) R.drawable.ic_plus_background
        else R.drawable.ic_minus_background
    },
    val iconImageBackgroundAttrResId: Int = if (det.bill.revenue) R.attr.row_details_icon_positive_bg
    else R.attr.row_details_icon_negative_bg,
    val plannedIconResId: Int? = det.bill.run {
        when {
            !det.isVirtual && planned -> R.drawable.ic_menu_list_planned
            // Order matters: a virtual bill with recPlanned set takes this branch before the plain
            // virtual case below.
            det.isVirtual && recPlanned -> R.drawable.ic_user_from_cloud
            det.isVirtual -> 2131230982
            else -> null
        }
    },
    @get:JvmName("rowType")
    val viewType: Int = (
        "BillDetRec" +
                defs.joinToString { it.hashCode().toString() } +
                showLabels +
                det.isDraftStatic +
                det.isLocal +
                plannedIconResId +
                iconBackgroundResId +
                iconImageBackgroundAttrResId
    ).hashCode()
) : ListItem, ItemsSource {

    // Returns the same definitions whose hashes feed viewType, so rows with equal definitions,
    // flags and icons share a view type.
    override fun getItems(): List<DetailItem> = defs

    /** Whether the rows show their labels (the display settings' showLabels). */
    override fun hasItems(): Boolean = showLabels
}
