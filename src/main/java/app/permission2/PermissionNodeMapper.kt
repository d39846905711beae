/*
 * Maps Permission models to and from the vehicle_permission node, which is keyed by vehicle id and
 * then user id. The key-entry and map methods extend the NestedModelMapper results by merging in
 * UserVehicleBaseDao entries for the matching user-vehicle pair. A permission with no access gets
 * a null value and a null nested map.
 */
package app.permission2

import app.dal.mapper.NestedModelMapper
import dao.UserVehicleBaseDao
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.uservehicle.UserVehicle

class PermissionNodeMapper(private val userVehicleBaseDao: UserVehicleBaseDao) : NestedModelMapper() {

    override val path: String
        get() = "vehicle_permission"

    override fun getKey(model: Model): String {
        return (model as Permission).run {
            PathJoiner.join("vehicle_permission", vehicleId, userId)
        }
    }

    override fun toMap2(model: Model): Map<String, Any?> {
        return buildPermissionMap((model as Permission))
    }

    override fun collectChildren(model: Model, nodes: List<String>) {
        (model as Permission).apply {
            // Reads the ids from the end of the path, so a path ending vehicle_permission/v1/u1
            // sets vehicleId to v1 and userId to u1. The path needs at least two segments.
            vehicleId = nodes[nodes.size - 2]
            userId = nodes[nodes.size - 1]
        }
    }

    override fun getKeyEntries(model: Model): Map<String, Any?> {
        return (model as Permission).run {
            LinkedHashMap(super.getKeyEntries(this)).apply {
                putAll(userVehicleBaseDao.getKeyEntries(UserVehicle(userId, vehicleId)))
            }
        }
    }

    override fun getValue(model: Model): Any? {
        return (model as Permission).takeIf { !it.hasNoAccess() }
            ?.let { LinkedHashMap<String, Any>().apply { putAll(it.permissions) } }
    }

    override fun getNestedMap(model: Model): MutableMap<String, Any>? {
        return (model as Permission).takeIf { !it.hasNoAccess() }
            ?.let { LinkedHashMap<String, Any>().apply { putAll(it.permissions) } }
    }

    fun buildPermissionMap(model: Permission): LinkedHashMap<String, Any?> {
        val entries = LinkedHashMap(super.toMap2(model))
        val userVehicle = UserVehicle(model.userId, model.vehicleId)
        // Read access merges the full UserVehicle map; without it, only the link's key entries are
        // merged.
        if (model.isRead) {
            entries += userVehicleBaseDao.toMap2(userVehicle)
        } else {
            entries += userVehicleBaseDao.getKeyEntries(userVehicle)
        }
        return entries
    }
}
