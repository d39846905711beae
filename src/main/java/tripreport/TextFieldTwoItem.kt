package tripreport

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem

class TextFieldTwoItem : ListItem {
    /**
     * The id is the layout resource number and isSameAs is always true, so the list holds at most
     * one such row.
     */
    override fun id(): String = R.layout.recycler_edit_trip_report_total_viewholder.toString()
    override fun isSameAs(other: ListItem): Boolean {
        return true
    }

    override val factory: (ViewGroup) -> BaseViewHolder
        get() = { parent -> TextFieldTwoViewHolder(SearchFieldBinding.inflate(LayoutInflater.from(parent.context), parent, false)) }

    override val layoutId: Int
        get() = R.layout.recycler_edit_trip_report_total_viewholder
}
