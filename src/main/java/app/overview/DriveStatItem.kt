package app.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/**
 * One figure of the running trip on the drive tab (distance, drive duration, average speed):
 * its label and its formatted value. Rows with the same label are the same row.
 */
data class DriveStatItem(val label: String, val value: String) : ListItem {

    override fun id(): String = label

    override fun getLayoutRes(): Int = R.layout.item_trip_settings_item_lined

    override fun viewHolderFactory(): (ViewGroup) -> BaseViewHolder = { parent ->
        Holder(LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false))
    }

    class Holder(view: View) : BaseViewHolder(view) {
        private val label: TextView = view.findViewById<TextView>(R.id.drive_stat_label)!!
        private val value: TextView = view.findViewById<TextView>(R.id.drive_stat_value)!!

        override fun setItem(item: ListItem) {
            super.setItem(item)
            if (item is DriveStatItem) {
                label.text = item.label
                value.text = item.value
            }
        }
    }
}
