package tripreport

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem

class RatePrimaryItem(val tagRateUuid: String, val rateUuid: String) : ListItem {

    override val layoutId: Int
        get() = R.layout.recycler_edit_trip_report_rate_primary_viewholder
    override val factory: (ViewGroup) -> BaseViewHolder
        get() = { parent -> RatePrimaryViewHolder(ConstraintQuadBinding.inflate(LayoutInflater.from(parent.context), parent, false)) }

    /**
     * The cast throws ClassCastException if other is not a RatePrimaryItem.
     */
    override fun isSameAs(other: ListItem): Boolean {
        other as RatePrimaryItem
        return tagRateUuid == other.tagRateUuid && rateUuid == other.rateUuid
    }

    override fun id(): String {
        // Both uuids go into the id, for example tagRateUuid "a" and rateUuid "b" give
        // "...PrimaryItema_b".
        return "TripReportEditRatePrimaryItem$tagRateUuid" + "_" + rateUuid
    }

}
