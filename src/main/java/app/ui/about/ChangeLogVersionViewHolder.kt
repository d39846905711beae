package app.ui.about

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/** A change log row: the heading of a version (its [ChangeLogVersionItem]'s title), above the version's changes. */
class ChangeLogVersionViewHolder(parent: ViewGroup) :
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_change_log_version, parent, false)) {

    override fun setItem(item: ListItem) {
        super.setItem(item)
        (itemView as TextView).text = (item as ChangeLogVersionItem).title
    }
}
