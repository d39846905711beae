package tripreport

import app.binding.SearchFieldBinding
import app.recycler.ListItem

import pl.taltaza.motolog.app.R

class ReportSpacerItem : ListItem {

    /**
     * All instances are equal and share one id derived from the layout resource.
     */
    override fun isSameAs(item: ListItem) = true

    override fun getLayoutId(): Int = R.layout.item_trip_report_edit_spacer

    override fun id() = getLayoutId().toString()

    override fun createFactory() = { binding: SearchFieldBinding -> TitleEditViewHolder(binding) }
}
