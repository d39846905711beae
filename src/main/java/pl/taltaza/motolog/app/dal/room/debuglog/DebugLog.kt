/*
 * Room table of log entries, each with a timestamp, integer level and message.
 */
package pl.taltaza.motolog.app.dal.room.debuglog

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import pl.taltaza.motolog.app.dal.room.RoomModel

@Entity
data class DebugLog(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    @ColumnInfo(index = true) var timestamp: Long = 0,
    var logLevel: Int = 0,
    var message: String = ""
): RoomModel
