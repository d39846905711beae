/*
 * Maps UserVehicle records to keys that PathJoiner builds from path, userId and vehicleId, stores
 * the record's value under that key, and rebuilds both ids from the last two nodes of a key's
 * path.
 */
package dao

import app.dal.mapper.ModelMapper
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.uservehicle.UserVehicle

/**
 * Places a UserVehicle at user_vehicle/{userId}/{vehicleId}, holding its boolean value.
 */
open class UserVehicleBaseDao : ModelMapper() {

    override val path: String
        get() = "user_vehicle"

    override fun getKey(model: Model): String = (model as UserVehicle).run { PathJoiner.join(path, userId, vehicleId) }

    override fun getValue(model: Model): Any? = (model as UserVehicle).value

    override fun collectChildren(model: Model, nodes: List<String>) {
        (model as UserVehicle).apply {
            // For nodes ending in [u1, v9], userId becomes u1 and vehicleId becomes v9; fewer than
            // two nodes throws IndexOutOfBoundsException.
            userId = nodes[nodes.size - 2]
            vehicleId = nodes[nodes.size - 1]
        }
    }
}
