package tripreport

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.ListItem
import app.viewbinding.DetailsBinding

import pl.taltaza.motolog.app.R

class EmptyItem : ListItem {

    /**
     * All instances are equal and share one id derived from the layout.
     */
    override fun isSameAs(item: ListItem) = true

    override fun getLayoutId(): Int = R.layout.item_trip_report_edit_empty

    override fun id() = getLayoutId().toString()

    override fun createFactory() = { binding: DetailsBinding -> ReportFieldsViewHolder(binding) }

    // the adapter hands the factory the row's parent: the row's binding is made there
    override fun createViewHolder(): Any? = { parent: ViewGroup -> createFactory()(DetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false)) }
}
