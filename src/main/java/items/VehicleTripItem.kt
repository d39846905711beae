package items

import app.ui.listactions.SelectableItem
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * One row of the auto mode list: the auto mode, its vehicle, and the texts the row shows
 * (filled by TripAutoModeItemCombiner, read by TripAutoModeAdapter under its own names).
 */
class VehicleTripItem : SelectableItem {
    @JvmField var vehicle: Vehicle? = null
    @JvmField var tripAutoMode: TripAutoMode? = null
    @JvmField var isThisDevice: Boolean = false
    @JvmField var sinceText: String? = null
    @JvmField var untilText: String? = null
    @JvmField var statusText: String? = null
    @JvmField var tripModeDescription: String? = null
    @JvmField var title: String? = null
    @JvmField var subtitle: String? = null
    @JvmField var status: String? = null
    @JvmField var duration: String? = null

    /** The row is keyed by its auto mode's id (SelectableAdapter needs unique ids). */
    override fun getId(): String = tripAutoMode!!.id

    override fun isSelectable(): Boolean = true
}
