/*
 * A list row showing a rates summary text; two items count as unchanged when their text matches,
 * and the view holder is a plain one over a simple text view.
 */
package tripreport

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class RatesSummaryItem(val ratesSummary: String, val summaryKey: String?) : ListItem {

    override val layoutResId: Int
        get() = R.layout.recycler_edit_trip_report_rates_summary_viewholder
    override val factory: (ViewGroup) -> BaseViewHolder
        get() = { parent -> object : BaseViewHolder(AppSimpleTextViewBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {} }

    override fun isSameAs(other: ListItem): Boolean {
        return ratesSummary == (other as RatesSummaryItem).ratesSummary
    }


    override fun id(): String {
        // A null summaryKey is concatenated as "null", giving
        // "TripReportEditRatesSummaryItemnull".
        return "TripReportEditRatesSummaryItem" + summaryKey
    }
}
