/*
 * Maps a TripAutoMode to its database node and back. getKey builds the path from the fixed root,
 * the vehicle id and the mode id. collectChildren restores those two ids from the key's last two
 * segments, and getValue writes the user info map extended with the mode's settings and timing
 * fields.
 */
package app.storage

import app.dal.mapper.MetadataMapper
import app.dal.mapper.UserInfoProvider
import app.user.identity.LazyFirebaseDatabaseHolder
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import javax.inject.Inject

/** The TripAutoMode mapper TripAutoModeRepository stores its modes with (its class was lost), keyed like TripModeKeyMapper. */
class BaseDao @Inject constructor(
    keyProvider: LazyFirebaseDatabaseHolder,
    userInfoProvider: UserInfoProvider,
) : MetadataMapper(keyProvider, userInfoProvider) {

    override val path: String get() = "vehicle_trip_auto_mode"

    override fun getKey(model: Model): String {
        val mode = model as TripAutoMode
        return PathJoiner.join(path, mode.vehicleId, mode.id)
    }

    override fun collectChildren(model: Model, nodes: List<String>) {
        val mode = model as TripAutoMode
        // For nodes [vehicle_trip_auto_mode, v1, m7] this sets vehicleId v1 and id m7; a list with
        // fewer than two nodes throws IndexOutOfBoundsException.
        mode.vehicleId = nodes[nodes.size - 2]
        mode.id = nodes[nodes.size - 1]
    }

    override fun getValue(model: Model): Any = getNestedMap(model)

    override fun getNestedMap(model: Model): Map<String, Any?> {
        val mode = model as TripAutoMode
        // The mode's fields are put after the user info, so a same-named key from userInfoMap
        // would take the mode's value.
        return userInfoMap(mode).apply {
            put("installationId", mode.installationId)
            put("enabled", mode.isEnabled)
            put("recurring", mode.isRecurring)
            put("since", mode.since)
            put("until", mode.until)
            put("sinceDayOfWeek", mode.sinceDayOfWeek)
            put("untilDayOfWeek", mode.untilDayOfWeek)
            put("tripModeId", mode.tripModeId)
        }
    }
}
