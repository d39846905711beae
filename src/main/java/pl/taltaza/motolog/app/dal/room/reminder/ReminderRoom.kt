/*
 * Room row holding one reminder's data string per id, tied to a vehicle.
 */
package pl.taltaza.motolog.app.dal.room.reminder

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
data class ReminderRoom(
    @PrimaryKey(autoGenerate = false) var id: String = "",
    @ColumnInfo(index = true) var vehicleId: String = "",
    var modified: Long = Long.MIN_VALUE,
    var data: String = ""
) : RoomModel
