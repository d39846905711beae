/*
 * Describes the form row that holds the header text field. The layout is inflated and a
 * SearchFieldBinding is built around its editText, which a TitleEditViewHolder then binds to the
 * presenter's headerText.
 */
package tripreport

import app.binding.SearchFieldBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.recycler.ListItem

import pl.taltaza.motolog.app.R

class ReportSpacerItem : ListItem {

    override fun isSameAs(item: ListItem) = true

    override fun getLayoutId(): Int = R.layout.item_trip_report_edit_spacer

    /**
     * The id comes from the layout id, and isSameAs returns true for any item.
     */
    override fun id() = getLayoutId().toString()

    override fun createFactory() = { binding: SearchFieldBinding -> TitleEditViewHolder(binding) }

    // the adapter hands the factory the row's parent: the row's binding is made there
    override fun createViewHolder(): Any? = { parent: ViewGroup -> createFactory()(LayoutInflater.from(parent.context).inflate(R.layout.item_trip_report_edit_spacer, parent, false).let { v -> SearchFieldBinding(v as ConstraintLayout, v.findViewById(R.id.editText)!!, 4) }) }
}
