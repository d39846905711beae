/*
 * Turns a raw list into a synced model chosen by kind and stamps the constructor's vehicleId and
 * id onto the result. The result is either one TripCoords that holds all the coordinates, or one
 * LocalAttachment per incoming attachment, in input order.
 */
package app.firebase.tripsync

import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.common.model.attachment.Attachment
import pl.taltaza.motolog.common.model.tripcoordinates.Coordinate
import pl.taltaza.motolog.common.model.tripcoordinates.TripCoords

// Kind 0 wraps coordinates into TripCoords; any other kind maps attachments to LocalAttachment
class TripCoordsMapper(val kind: Int, val vehicleId: String, val id: String) : (List<*>) -> Any {

    override fun invoke(it: List<*>): Any {
        return when (kind) {
            0 -> {
                val coords = TripCoords()
                coords.vehicleId = vehicleId
                coords.id = id
                // Copies the coordinates into a new mutable list, so later edits to coords leave
                // the caller's list untouched.
                coords.coords = (it as List<Coordinate>).toMutableList()
                coords
            }
            else -> (it as List<Attachment>).map { attachment -> LocalAttachment().let { localAttachment ->
                localAttachment.vehicleId = vehicleId
                // Every attachment gets the same modelId, the id given to the constructor.
                localAttachment.modelId = id
                localAttachment.fileId = attachment.fileId
                return@let localAttachment
            } }
        }
    }
}
