/*
 * Turns a Vehicle into the path-keyed maps that its MetadataMapper base works with. getKey builds
 * the vehicle's path under nodeName, and collectChildren reads the id back from the last path
 * segment. getNestedMap layers the vehicle's fields over userInfoMap. toMapWithPermissions, which
 * ensureId and toMap2 both route through, adds a full-access permission for the current user when
 * the vehicle's id was not valid on entry. getKeyEntries lists the vehicle's own path and its
 * related per-vehicle paths, each set to null.
 */
package vehicle.sync

import app.dal.mapper.MetadataMapper
import app.dal.mapper.UserInfoProvider
import app.permission2.PermissionNodeMapper
import app.user.identity.LazyFirebaseDatabaseHolder
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.vehicle.Vehicle

open class VehicleNodeMapper(
    keyProvider: LazyFirebaseDatabaseHolder,
    private val userInfoProvider: UserInfoProvider,
    private val permissionBaseDao: PermissionNodeMapper) : MetadataMapper(keyProvider, userInfoProvider) {

    val nodeName: String get() = "vehicle"

    /**
     * Joins nodeName with the vehicle's id, so a vehicle must have its id set before its key is
     * built.
     */
    override fun getKey(child: Model): String = PathJoiner.join(nodeName, (child as Vehicle).id)
    override val path get() = nodeName
    /**
     * Takes the last segment as the id; an empty children list throws IndexOutOfBoundsException.
     */
    override fun collectChildren(m: Model, children: List<String>) {
        (m as Vehicle).id = children[children.size - 1]
    }

    override fun getValue(child: Model): Any? = getNestedMap(child)

    override fun toMap2(m: Model): Map<String, Any?> = toMapWithPermissions(m as Vehicle)

    /**
     * Routes through toMapWithPermissions, which calls super.ensureId, so the base version runs
     * without recursing back into this override.
     */
    override fun ensureId(m: ModelWithId): Map<String, Any?> = toMapWithPermissions(m as Vehicle)

    /**
     * The user_vehicle entry is keyed by the current user's id, and each other path is keyed by
     * the vehicle id alone.
     */
    override fun getKeyEntries(model: Model): Map<String, Any?> = (model as Vehicle).let { vehicle -> mutableMapOf(
        "/user_vehicle/${userInfoProvider.userId}/${vehicle.id}" to null,
        "/vehicle_permission/${vehicle.id}" to null,
        "/vehicle_tag/${vehicle.id}" to null,
        "/vehicle_bill/${vehicle.id}" to null,
        "/vehicle_bill_local/${vehicle.id}" to null,
        "/vehicle_fill/${vehicle.id}" to null,
        "/vehicle_reminder/${vehicle.id}" to null,
        "/vehicle_reminder_local/${vehicle.id}" to null,
        getKey(vehicle) to null
    ) }

    // Grants the current user full access to the vehicle.
    protected fun putPermissions(m: Vehicle, map: LinkedHashMap<String, Any?>) {
        val permission = Permission(m.id, userInfoProvider.userId, true, true, true, true)
        map.putAll(permissionBaseDao.buildPermissionMap(permission))
    }

    open fun toMapWithPermissions(m: Vehicle): LinkedHashMap<String, Any?> {
        // Read before super.ensureId runs, so the check reflects the id's state on entry, even if
        // ensureId changes it.
        val valid = m.idValid
        // Assumes the base returns a LinkedHashMap; any other map type fails this cast at runtime.
        val map = super.ensureId(m) as LinkedHashMap<String, Any?>

        // A vehicle without a valid id is new, so its permissions are written too.
        if (!valid) {
            putPermissions(m, map)
        }

        return map
    }

    override fun getNestedMap(model: Model): MutableMap<String, Any?> {
        val m = model as Vehicle
        // Fields are written after userInfoMap, so any key shared with it is overwritten by the
        // vehicle value.
        val map = userInfoMap(m)
        map["name"] = m.name
        map["mileageMetric"] = m.isMileageMetric
        map["mileageInHours"] = m.isMileageInHours
        map["fuelQuantityUnit"] = m.fuelQuantityUnit
        map["currencyIsoSymbol"] = m.currencyIsoSymbol
        map["engineType"] = m.engineType
        map["btDevices"] = m.btDevices
        map["vehicleType"] = m.vehicleType
        map["manufacturer"] = m.manufacturer
        map["model"] = m.model
        map["licensePlate"] = m.licensePlate
        map["year"] = m.year
        map["vin"] = m.vin
        map["note"] = m.note
        map["displacement"] = m.displacement
        map["initialMileage"] = m.initialMileage
        map["purchaseDate"] = m.purchaseDate

        return map
    }
}
