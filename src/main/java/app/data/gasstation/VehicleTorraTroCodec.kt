/*
 * Turns a vehicle's saved location into a flat map under prefix/vehicleId/id and recovers both ids
 * from a stored path. The value and the nested map both come from toFullMap, while the key entries
 * come from ensureId on the inherited mapper.
 */
package app.data.gasstation

import app.dal.mapper.MetadataMapper
import app.dal.mapper.UserInfoProvider
import app.user.identity.LazyFirebaseDatabaseHolder
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro

class VehicleTorraTroCodec(
    keyProvider: LazyFirebaseDatabaseHolder,
    userInfoProvider: UserInfoProvider
) : MetadataMapper(keyProvider, userInfoProvider) {

    override val path: String
        get() = this.prefix

    override fun getValue(model: Model)
            : Any = toFullMap(model as VehicleTorraTro)

    override fun getNestedMap(model: Model)
            : Map<*, *> = toFullMap(model as VehicleTorraTro)

    override fun getKeyEntries(model: Model): LinkedHashMap<String, Any> {
        return ensureId(model as VehicleTorraTro) as LinkedHashMap<String, Any>
    }

    override fun collectChildren(model: Model, nodes: List<String>) {
        val size = nodes.size
        (model as VehicleTorraTro).vehicleId = nodes[size - 2] as String
        model.id = nodes[size - 1] as String
    }

    val prefix: String = "vehicle_moto_location"
    override fun getKey(model: Model): String {
        // An empty vehicleId is rejected with IllegalStateException before the key is built; id is
        // passed through unchecked.
        val vehicleId = (model as VehicleTorraTro).vehicleId
            .takeIf(String::isNotEmpty)
            ?: throw IllegalStateException("vehicleId is empty")

        return PathJoiner.join(this.prefix, vehicleId, model.id)
    }

    fun toFullMap(model: VehicleTorraTro): LinkedHashMap<String, Any?>  {
        return userInfoMap(model).apply {
            // When deleted, coordinates, name, desc and gas are written as null alongside
            // deleted=true, so the map carries the same keys as a live entry.
            if (model.deleted) {
                set("deleted", true)
                set("lat", null)
                set("lng", null)
                set("name", null)
                set("desc", null)
                set("gas", null)
            } else {
                set("deleted", false)
                set("lat", model.lat)
                set("lng", model.lng)
                set("name", model.name)
                set("desc", model.desc)
                set("gas", model.gas)
            }
        }
    }
}
