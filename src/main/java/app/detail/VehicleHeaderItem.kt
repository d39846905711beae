package app.detail

import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.ui.actions.TimelineItem

/**
 * The current vehicle's header card; cards stay above the dated items in the order the timeline joins them.
 */
class VehicleHeaderItem(val vehicle: Vehicle) : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE
}
