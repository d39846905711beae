package app.finance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/** The holder builders of the stat group rows that name no holder class; each gets the list the row goes in. */
object ItemMapper {
    /** The centered message row: its text in its colour. */
    val mapStatGroupElemCenteredMessage: (View) -> BaseViewHolder = { parent ->
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stat_group_elem_centered_message, parent as ViewGroup, false) as TextView
        object : BaseViewHolder(view) {
            override fun setItem(item: ListItem) {
                this.item = item
                (item as? StatGroupElemCenteredMessageItem)?.let {
                    view.text = it.text
                    view.setTextColor(ContextCompat.getColor(view.context, it.textColorResId))
                }
            }
        }
    }

    /** The filter row of a trips or regions group: the report filter's description. */
    val mapStatGroupFilterItem: (View) -> BaseViewHolder = { parent ->
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stat_group_filter, parent as ViewGroup, false)
        object : BaseViewHolder(view) {
            override fun setItem(item: ListItem) {
                this.item = item
                (item as? StatGroupFilterItem)?.let { view.findViewById<TextView>(R.id.label)!!.text = it.text }
            }
        }
    }
}
