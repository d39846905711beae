/*
 * Room entity that stores a trip as one data string keyed by id, with an index on vehicleId and a
 * composite index on vehicleId plus modified.
 */
package pl.taltaza.motolog.app.dal.room.trip

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import pl.taltaza.motolog.app.dal.room.RoomModel

@Entity(indices = [Index(value=["vehicleId", "modified"])])
class TripRoom(
    @PrimaryKey(autoGenerate = false) var id: String = "",
    @ColumnInfo(index = true) var vehicleId: String = "",
    var modified: Long = Long.MIN_VALUE,
    var data: String =  ""
) : RoomModel
