package app.stats

import app.bill3.BillDetail

/**
 * viewType hashes the defs, the label flag, the draft and local flags and the icon ids. Rows
 * differing in these normally get distinct view types.
 */
data class BillDetRec(
    val det: BillDetail,
    val statList: ArrayList<SimpleStatItem>,
    override val showLabels: Boolean,
    override val defs: List<DisplaySettingsElemDef> = statList.map { it.elemDef },
    val iconBackgroundResId: Int = det.bill.run {
        // Virtual or planned bills get the later background regardless of revenue. Otherwise
        // revenue picks plus, else minus.
        if (det.isVirtual || planned) R.drawable.ic_later_background
        else if (revenue) R.drawable.ic_plus_background
        else R.drawable.ic_minus_background
    },
    val iconImageBackgroundAttrResId: Int = if (det.bill.revenue) R.attr.row_details_icon_positive_bg
    else R.attr.row_details_icon_negative_bg,
    val plannedIconResId: Int? = det.bill.run {
        // The first match wins, so a real planned bill never reaches the virtual cases.
        when {
            !det.isVirtual && planned -> R.drawable.ic_menu_list_planned
            det.isVirtual && recPlanned -> R.drawable.ic_user_from_cloud
            det.isVirtual -> 2131230982
            else -> null
        }
    },
    val viewType: Int = hash(
        "BillDetRec" +
                defs.joinToString { it.hashCode().toString() } +
                showLabels +
                det.isDraftStatic +
                det.isLocal +
                plannedIconResId +
                iconBackgroundResId +
                iconImageBackgroundAttrResId
    )
) : ListItemWrapper
