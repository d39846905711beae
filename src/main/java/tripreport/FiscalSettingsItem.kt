/*
 * Describes the read-only row that shows the report's fiscal settings as a title and a summary.
 * The adapter gets a FiscalSettingsViewHolder from createViewHolder, which builds the binding by
 * hand from the inflated layout.
 */
package tripreport

import app.binding.TextPairWithTitleBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.recycler.ListItem

import pl.taltaza.motolog.app.R

class FiscalSettingsItem(val title: String, val summary: String) : ListItem {

    /**
     * The cast is unchecked, so comparing against another ListItem type throws ClassCastException.
     * Equal title and summary mean the row's content is unchanged.
     */
    override fun isSameAs(item: ListItem): Boolean {
        val other = item as FiscalSettingsItem
        return title == other.title && summary == other.summary
    }

    override fun getLayoutId(): Int = R.layout.item_trip_report_edit_fiscal_settings

    /**
     * A fixed id makes every FiscalSettingsItem count as the same row, and isSameAs then decides
     * whether its text changed.
     */
    override fun id() = "TripReportEditFiscalSettingsItem"

    override fun createFactory() = { binding: TextPairWithTitleBinding -> FiscalSettingsViewHolder(binding) }

    // the adapter hands the factory the row's parent: the row's binding is made there
    override fun createViewHolder(): Any? = { parent: ViewGroup -> createFactory()(LayoutInflater.from(parent.context).inflate(R.layout.item_trip_report_edit_fiscal_settings, parent, false).let { v -> TextPairWithTitleBinding(v as ConstraintLayout, v.findViewById<TextView>(R.id.card_title)!!, v.findViewById<TextView>(R.id.text)!!, 0) }) }

}
