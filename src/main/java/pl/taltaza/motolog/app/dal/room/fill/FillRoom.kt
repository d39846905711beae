/*
 * Room table row storing a vehicle-linked record whose payload is one data string, keyed by a
 * caller-assigned id.
 */
package pl.taltaza.motolog.app.dal.room.fill

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import pl.taltaza.motolog.app.dal.room.RoomModel

@Entity(
    indices = [
        Index(value = ["vehicleId", "modified"])
    ]
)
data class FillRoom(
    @PrimaryKey(autoGenerate = false) var id: String = "",
    @ColumnInfo(index = true) var vehicleId: String = "",
    var modified: Long = Long.MIN_VALUE,
    var data: String = ""
) : RoomModel
