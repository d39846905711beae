package app.ralveria

import java.io.Serializable
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * One fill with the vehicle it belongs to and what was computed for it: the distance driven on the
 * highway out of the fill's distance (0 when the fill has no highway/city split). Written from its
 * callers (FillDet, FillItemHolder, the fill list and timeline actions).
 */
data class FillDetail(
    val fill: Fill,
    val vehicle: Vehicle,
    val highwayCityDistance: Double = 0.0,
    // fuel used per distance unit since the previous full fill (app.stats.FuelStatistics), 0 when none.
    val consumption: Double = 0.0
) : Serializable {

    /** The fill under the name the timeline's note row (NoteListItem) reads it by. */
    val bill: Fill get() = fill

    /** The highway share the fill row reads (FillItemHolder): a positive one shows the highway and city values. */
    val highway: Double get() = highwayCityDistance
}
