/*
 * Inflates the trip row layout under its parent without attaching it; each bind writes the
 * TripItem's itemId into its text.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/** A [TripItem] row: its text. */
class TripItemHolder(parent: ViewGroup) :
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_trip_model, parent, false)) {

    override fun setItem(item: ListItem) {
        super.setItem(item)
        // The casts throw for any other item kind.
        itemView.findViewById<TextView>(R.id.item_trip_model_text)!!.text = (item as TripItem).itemId
    }
}
