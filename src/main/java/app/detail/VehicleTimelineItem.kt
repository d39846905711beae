package app.detail

import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.ui.actions.TimelineItem

/**
 * A vehicle card on the timeline; it stays above the dated items.
 */
class VehicleTimelineItem(val vehicle: Vehicle) : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE
}
