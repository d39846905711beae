/*
 * Converts a station's per-vehicle properties to a flat map stored under prefix/vehicleId/id, and
 * reads those two ids back from a stored path. getValue and getNestedMap both return toFullMap, so
 * the written value and the nested map hold the same entries, and the path is just the prefix.
 */
package app.data.gasstation

import app.dal.mapper.MetadataMapper
import app.dal.mapper.UserInfoProvider
import app.user.identity.LazyFirebaseDatabaseHolder
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp

class VehicleGasStationPropCodec(
    keyProvider: LazyFirebaseDatabaseHolder,
    userInfoProvider: UserInfoProvider
) : MetadataMapper(keyProvider, userInfoProvider) {

    override val path: String
        get() = this.prefix

    override fun getValue(model: Model)
            : Any = toFullMap(model as TorraTroProp)

    override fun getNestedMap(model: Model)
            : Map<*, *> = toFullMap(model as TorraTroProp)

    /**
     * Path segments end in vehicleId then id, so for [..., "v1", "p7"] vehicleId becomes "v1" and
     * id becomes "p7".
     */
    override fun collectChildren(model: Model, nodes: List<String>) {
        val size = nodes.size
        (model as TorraTroProp).vehicleId = nodes[size - 2] as String
        model.id = nodes[size - 1] as String
    }

    val prefix: String = "vehicle_gas_station_prop"

    override fun getKey(model: Model): String {
        model as TorraTroProp
        // vehicleId and id are not checked here, unlike in VehicleTorraTroCodec.
        return PathJoiner.join(this.prefix, model.vehicleId, model.id)
    }

    fun toFullMap(model: TorraTroProp): LinkedHashMap<String, Any?>  {
        return userInfoMap(model).apply {
            // A deleted entry still writes each property key, set to null, so the map lists the
            // same keys either way with nulls in place of the stored values.
            if (model.deleted) {
                set("deleted", true)
                set("aliasName", null)
                set("aliasDesc", null)
                set("fav", null)
                set("latShort", null)
                set("lngShort", null)
                set("range", null)
            } else {
                set("deleted", false)
                set("aliasName", model.aliasName)
                set("aliasDesc", model.aliasDesc)
                set("fav", model.fav)
                set("latShort", model.latShort)
                set("lngShort", model.lngShort)
                set("range", model.range)
            }
        }
    }
}
