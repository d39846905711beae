package app.detail

import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.ui.actions.TimelineItem

/**
 * The current vehicle's header card; cards stay above the dated items in the order the timeline joins them.
 */
class VehicleHeaderItem(val vehicle: Vehicle) : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE

    override fun id(): String = "header_" + vehicle.id

    override fun getLayoutId(): Int = pl.taltaza.motolog.app.R.layout.vehicle_timeline_card

    override fun viewHolderFactory(): Any = { parent: android.view.ViewGroup ->
        VehicleCardHolder(android.view.LayoutInflater.from(parent.context).inflate(pl.taltaza.motolog.app.R.layout.vehicle_timeline_card, parent, false))
    }
}
