/*
 * Room table row tying a vehicle, trip and pause id to three boolean flags.
 */
package pl.taltaza.motolog.app.dal.room.addresslookup

import androidx.room.Entity
import pl.taltaza.motolog.app.dal.room.RoomModel

/**
 * All six columns form the key, so rows that differ only in one flag coexist.
 */
@Entity(primaryKeys = ["vehicleId","tripId","pauseId","startLocation", "endLocation","onlyLocal"])
data class AddressLookup(
    var vehicleId: String = "",
    var tripId: String = "",
    var pauseId: String = "",
    var startLocation: Boolean = false,
    var endLocation: Boolean = false,
    var onlyLocal: Boolean = false,
): RoomModel
