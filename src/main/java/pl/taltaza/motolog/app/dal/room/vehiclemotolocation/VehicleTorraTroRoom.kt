/*
 * Room entity for a named point tied to a vehicle, with coordinates, description, a gas flag, a
 * deleted flag and a modification time.
 */
package pl.taltaza.motolog.app.dal.room.vehiclemotolocation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import pl.taltaza.motolog.app.dal.room.RoomModel

/**
 * The composite key lets the same id exist once per vehicle, and the lat/lng index covers queries
 * on the coordinate pair.
 */
@Entity(primaryKeys = ["id", "vehicleId"], indices = [Index(value=["lat", "lng",])])
data class VehicleTorraTroRoom(
    var id: String = "",
    @ColumnInfo(index = true) var vehicleId: String = "",
    var modified: Long = Long.MIN_VALUE,
    var deleted: Boolean = false,
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var name: String = "",
    var desc: String = "",
    var gas: Boolean = true
) : RoomModel
