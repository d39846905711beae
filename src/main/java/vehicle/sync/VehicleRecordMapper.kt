/*
 * Vehicle mapper that writes permission entries for every vehicle, not only new ones, and adds the
 * created value to the nested map when it is valid.
 */
package vehicle.sync

import app.dal.mapper.UserInfoProvider
import app.permission2.PermissionNodeMapper
import app.user.identity.LazyFirebaseDatabaseHolder
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleRecordMapper(
    keyGenerator: LazyFirebaseDatabaseHolder,
    userInfoProvider: UserInfoProvider,
    permissionDao: PermissionNodeMapper) : VehicleNodeMapper(keyGenerator, userInfoProvider, permissionDao) {

    override fun toMapWithPermissions(m: Vehicle): LinkedHashMap<String, Any?> {
        val map = super.toMapWithPermissions(m)
        // Runs for every vehicle, so for one with an invalid id the base has already added these
        // entries and they are put again.
        putPermissions(m, map)

        return map
    }

    override fun getNestedMap(model: Model): MutableMap<String, Any?> {
        val m = model as Vehicle
        val map = super.getNestedMap(m)
        // created is left out entirely when marked invalid rather than written as a value.
        if (!m.createdInvalid) {
            map["created"] = m.created
        }

        return map
    }
}
