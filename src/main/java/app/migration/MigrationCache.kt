package app.migration

import javax.inject.Inject
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoord
import pl.taltaza.motolog.common.model.trip.Trip

/** Trips, coordinates and attachments recorded while the user was anonymous, waiting to move to the signed-in user. */
class MigrationCache @Inject constructor() {
    var hasPending = false
    val tripUploads = mutableListOf<Trip>()
    val coordUploads = mutableListOf<RoomTripCoord>()
    val attachmentUploads = mutableListOf<LocalAttachment>()
}
