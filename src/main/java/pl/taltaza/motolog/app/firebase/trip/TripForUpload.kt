package pl.taltaza.motolog.app.firebase.trip

import androidx.room.Entity
import androidx.room.PrimaryKey
import pl.taltaza.motolog.app.dal.room.RoomModel

/**
 * A trip queued for upload of its coordinates (TripForUpload table of RoomDatabaseDelegate).
 */
@Entity
class TripForUpload(
    var userId: String? = null,
    var vehicleId: String? = null,
    var tripId: String? = null
) : RoomModel {
    @PrimaryKey(autoGenerate = true) var id: Long = 0
}
