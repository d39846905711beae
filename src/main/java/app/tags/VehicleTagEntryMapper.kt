/*
 * Turns a list of vehicles into a map from a database path to the one tag, keeping only vehicles
 * whose permission allows writing.
 */
package app.tags

import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.uservehicle.UserVehicle

class VehicleTagEntryMapper(val owner: VehicleTagRepository, val prefix: String, val suffix: String, val tag: Tag, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        val vehicles = p as List<UserVehicle>
        // Only vehicles the user may write to receive the tag
        val writableVehicles = vehicles.filter { v ->
            val vehicleId: String = v.getVehicleId()
            (owner.permissionDao.observePermission(vehicleId).h() as Permission).isWrite
        }

        // For prefix vehicle_tag, vehicle v1 and suffix k the path is /vehicle_tag/v1/k; duplicate
        // vehicle ids collapse into one map key.
        val updatesList = writableVehicles.map { vehicle ->
            val path = "/$prefix/${vehicle.getVehicleId()}/$suffix"
            Pair(path, tag)
        }

        return updatesList.toMap()
    }
}
