/*
 * Identifies one rate row inside a tag rate by the pair of uuids and builds its
 * RatePrimaryViewHolder from the primary-rate layout; the factory's !! lookups throw if that
 * layout lacks any of the three view ids.
 */
package tripreport

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ConstraintQuadBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class RatePrimaryItem(val tagRateUuid: String, val rateUuid: String) : ListItem {

    override val layoutResId: Int
        get() = R.layout.recycler_edit_trip_report_rate_primary_viewholder
    override val factory: (ViewGroup) -> BaseViewHolder
        get() = { parent -> LayoutInflater.from(parent.context).inflate(R.layout.recycler_edit_trip_report_rate_primary_viewholder, parent, false).let { v -> RatePrimaryViewHolder(ConstraintQuadBinding(v as ConstraintLayout, v.findViewById<View>(R.id.calc_icon)!!, v.findViewById<View>(R.id.calc_rate_edit)!!, v.findViewById<View>(R.id.calc_rate_input)!!, 5)) } }

    override fun isSameAs(other: ListItem): Boolean {
        // The cast throws if the other item is not a RatePrimaryItem.
        other as RatePrimaryItem
        return tagRateUuid == other.tagRateUuid && rateUuid == other.rateUuid
    }

    override fun id(): String {
        // Tag rate "a" with rate "b" gives "TripReportEditRatePrimaryItema_b".
        return "TripReportEditRatePrimaryItem$tagRateUuid" + "_" + rateUuid
    }

}
