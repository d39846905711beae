/*
 * Describes the report-title row, whose view holder wraps the inflated title layout and its
 * editText in a SearchFieldBinding; the !! lookup throws if the layout lacks that id.
 */
package tripreport

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SearchFieldBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class TextFieldOneItem : ListItem {
    /**
     * The id is the layout resource number as text, so every instance shares it, and isSameAs
     * treats any two as unchanged.
     */
    override fun id(): String = R.layout.recycler_edit_trip_report_title_viewholder.toString()
    override fun isSameAs(other: ListItem): Boolean {
        return true
    }

    override val factory: (ViewGroup) -> BaseViewHolder
        get() = { parent -> LayoutInflater.from(parent.context).inflate(R.layout.recycler_edit_trip_report_title_viewholder, parent, false).let { v -> TextFieldOneViewHolder(SearchFieldBinding(v as ConstraintLayout, v.findViewById<AppCompatEditText>(R.id.editText)!!, 0)) } }

    override val layoutResId: Int
        get() = R.layout.recycler_edit_trip_report_title_viewholder
}
