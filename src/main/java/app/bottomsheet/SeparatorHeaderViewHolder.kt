package app.bottomsheet

import android.view.View
import android.widget.TextView
import app.recycler.BaseViewHolder
import app.recycler.ListItem

/**
 * The subtitle row of the sheet (SeparatorHeaderItem): shows the header text.
 */
class SeparatorHeaderViewHolder(view: View) : BaseViewHolder(view) {
    override fun setItem(item: ListItem) {
        this.item = item
        if (item is SeparatorHeaderItem) {
            (itemView as TextView).text = item.header
        }
    }
}
