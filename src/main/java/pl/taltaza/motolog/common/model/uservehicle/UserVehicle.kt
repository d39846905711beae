package pl.taltaza.motolog.common.model.uservehicle

import pl.taltaza.motolog.common.dal.Model

/**
 * One vehicle in a user's list: the user_vehicle/{userId}/{vehicleId} node, whose value is true
 * while the user has the vehicle.
 */
data class UserVehicle(
    var userId: String = "",
    var vehicleId: String = "",
    var value: Boolean = true
) : Model
