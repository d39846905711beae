/*
 * Timeline row for one vehicle, drawn by VehicleCardHolder on the layout it shares with
 * VehicleHeaderItem; the two items keep separate ids through their prefixes.
 */
package app.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.recycler.ListItem
import app.ui.actions.TimelineItem

/**
 * A vehicle card on the timeline; it stays above the dated items.
 */
class VehicleTimelineItem(val vehicle: Vehicle) : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE

    override fun id(): String = "vehicle_" + vehicle.id

    override fun getLayoutId(): Int = R.layout.vehicle_timeline_card

    /**
     * Compares only the three fields the card shows: the name, and the manufacturer and model in
     * the subtitle. A change to any other vehicle field counts as the same content.
     */
    override fun isContentTheSame(other: ListItem): Boolean =
        other is VehicleTimelineItem && other.vehicle.name == vehicle.name && other.vehicle.model == vehicle.model &&
            other.vehicle.manufacturer == vehicle.manufacturer

    override fun viewHolderFactory(): Any = { parent: ViewGroup ->
        VehicleCardHolder(LayoutInflater.from(parent.context).inflate(R.layout.vehicle_timeline_card, parent, false))
    }
}
