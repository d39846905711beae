/*
 * Each call returns a new TripCoords carrying the bound vehicleId and tripId; kind 0 and every
 * other kind build it the same way.
 */
package app.firebase.tripsync

import pl.taltaza.motolog.common.model.tripcoordinates.Coordinate
import pl.taltaza.motolog.common.model.tripcoordinates.TripCoords

// Assembles a TripCoords entity from the coordinates of one trip.
class TripCoordsAssembler(
    private val host: TripCoordsRepository,
    private val vehicleId: String,
    private val tripId: String,
    private val kind: Int,
) : (List<Coordinate>) -> TripCoords {

    override fun invoke(coords: List<Coordinate>): TripCoords {
        val vehicleId = vehicleId
        val tripId = tripId
        return when (kind) {
            0 -> TripCoords().apply {
                this.vehicleId = vehicleId
                this.id = tripId
                // toMutableList copies the input, so later edits to the entity's list leave the
                // caller's list unchanged.
                this.coords = coords.toMutableList()
            }
            else -> TripCoords().apply {
                this.vehicleId = vehicleId
                this.id = tripId
                this.coords = coords.toMutableList()
            }
        }
    }
}
