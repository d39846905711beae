package pl.taltaza.motolog.app.firebase.tripcoordinates

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import pl.taltaza.motolog.app.dal.room.RoomModel

/**
 * One recorded location fix of a trip, kept locally until the trip's coordinates are uploaded.
 * Columns as RoomDatabaseDelegate creates the RoomTripCoord table (schema version 11).
 */
@Entity
class RoomTripCoord : RoomModel {
    @PrimaryKey(autoGenerate = true) var id: Long = 0
    var vehicleId: String? = null
    @ColumnInfo(index = true) var tripId: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    @ColumnInfo(index = true) var time: Long = 0
    var accuracy: Float = 0f
    var speed: Float = 0f
}
