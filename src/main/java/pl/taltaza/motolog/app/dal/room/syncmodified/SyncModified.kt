/*
 * Room table keeping one modified value per pair of vehicle and entity type.
 */
package pl.taltaza.motolog.app.dal.room.syncmodified

import androidx.room.Entity
import androidx.room.Index
import pl.taltaza.motolog.app.dal.room.RoomModel

@Entity(
    indices = [
        Index(value = ["vehicleId", "entityType"])
    ],
    primaryKeys = ["vehicleId", "entityType"]
)
data class SyncModified(
    var vehicleId: String = "",
    var entityType: String = "",
    var modified: Long = Long.MIN_VALUE,
) : RoomModel
