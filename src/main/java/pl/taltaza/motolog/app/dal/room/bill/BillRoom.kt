/*
 * Room table row storing a bill's data string under its own id, per vehicle, with a modified time.
 */
package pl.taltaza.motolog.app.dal.room.bill

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import pl.taltaza.motolog.app.dal.room.RoomModel

@Entity(
    indices = [Index(value = ["vehicleId", "modified"])]
)
data class BillRoom(
    @PrimaryKey(autoGenerate = false) var id: String = "",
    @ColumnInfo(index = true) var vehicleId: String = "",
    var modified: Long = Long.MIN_VALUE,
    var data: String = ""
): RoomModel
