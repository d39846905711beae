package tripreport

import app.binding.TextPairWithTitleBinding
import app.recycler.ListItem

import pl.taltaza.motolog.app.R

class FiscalSettingsItem(val title: String, val summary: String) : ListItem {

    override fun isSameAs(item: ListItem): Boolean {
        // Only items of this type may be passed; any other item type throws ClassCastException at
        // this cast.
        val other = item as FiscalSettingsItem
        return title == other.title && summary == other.summary
    }

    override fun getLayoutId(): Int = R.layout.item_trip_report_edit_fiscal_settings

    override fun id() = "TripReportEditFiscalSettingsItem"

    override fun createFactory() = { binding: TextPairWithTitleBinding -> FiscalSettingsViewHolder(binding) }

}
