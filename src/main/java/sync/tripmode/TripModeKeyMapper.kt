/*
 * Maps TripMode models to and from keyed paths under vehicle_trip_mode. getKey joins typeKey, the
 * vehicle id and the mode id, and collectChildren reads those two ids back from the last two path
 * segments. getValue and getNestedMap return the same map: the user info plus the trip-mode
 * fields.
 */
package sync.tripmode

import app.dal.mapper.MetadataMapper
import app.dal.mapper.UserInfoProvider
import app.user.identity.LazyFirebaseDatabaseHolder
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.tripmode.TripMode

class TripModeKeyMapper(
    keyProvider: LazyFirebaseDatabaseHolder,
    userInfoProvider: UserInfoProvider,
) : MetadataMapper(keyProvider, userInfoProvider) {
    val typeKey = "vehicle_trip_mode"

    override val path: String get() = typeKey

    override fun getKey(model: Model): String {
        val mode = model as TripMode
        return PathJoiner.join(typeKey, mode.vehicleId, mode.id)
    }


    override fun collectChildren(model: Model, nodes: List<String>) {
        val mode = model as TripMode
        // This needs at least two nodes, and the order mirrors getKey, with the vehicle id second
        // to last and the mode id last.
        mode.vehicleId = nodes[nodes.size - 2]
        mode.id = nodes[nodes.size - 1]
    }

    override fun getValue(model: Model): Any = buildTripModeMap(model as TripMode)


    override fun getNestedMap(model: Model): Map<String, Any?> {
        val mode = model as TripMode
        return buildTripModeMap(mode)
    }

    fun buildTripModeMap(model: TripMode): LinkedHashMap<String, Any?> {
        // Starts from the map userInfoMap supplies and adds the trip-mode fields to it.
        return userInfoMap(model).apply {
            put("name", model.name)
            put("autostart", model.isAutostart)
            put("routeTracking", model.isRouteTracking)
            put("maxSpeedTracking", model.isMaxSpeedTracking)
            put("tags", model.tags)
        }
    }

    companion object
}
