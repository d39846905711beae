/*
 * Room row keeping one data string per id, linked to a vehicle.
 */
package pl.taltaza.motolog.app.dal.room.motolocationprops

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import pl.taltaza.motolog.app.dal.room.RoomModel

/**
 * The composite index serves queries that filter on vehicleId and then range over or sort on
 * modified.
 */
@Entity(
    indices = [
        Index(value = ["vehicleId", "modified"])
    ]
)
data class TorraTroPropRoom(
    @PrimaryKey(autoGenerate = false) var id: String = "",
    @ColumnInfo(index = true) var vehicleId: String = "",
    var modified: Long = Long.MIN_VALUE,
    var data: String = ""
) : RoomModel
