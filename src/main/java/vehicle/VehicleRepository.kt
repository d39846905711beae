/*
 * Reads and deletes vehicles for the signed-in user, combining the Firebase-backed base
 * repository, Room, the permission and user-vehicle repositories, and background work. Single
 * vehicles are looked up by a Vehicle template whose only set field is the id. Vehicle lists start
 * from the current user's user-vehicle links and are expanded by VehicleSyncMapper, either live
 * (kind 1) or once (kind 0). Deletion first reads the vehicle's permissions, then lets
 * VehicleDeleter remove the remote, local and scheduled data.
 */
package vehicle

import android.content.Context
import app.attachment2.AttachmentManager
import app.user.identity.BaseRepository
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import app.dal.mapper.ModelMapper
import app.factories.PermissionRepository
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.uservehicle.UserVehicle
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.user2.AuthStateHolder
import app.uservehicle.UserVehicleRepository
import vehicle.sync.VehicleNodeMapper

public open class VehicleRepository @Inject constructor(
    val baseDao: VehicleNodeMapper,
    val appUserProvider: AuthStateHolder,
    val permissionDao: PermissionRepository,
    val userVehicleDao: UserVehicleRepository,
    val attachmentManager: AttachmentManager,
    roomDatabaseImpl: RoomDatabaseImpl,
    ctx: Context
) : BaseRepository() {

    /**
     * These are exposed for VehicleDeleter, which uses roomDatabase for local deletions and
     * context to locate attachment files.
     */
    val roomDatabase: RoomDatabaseImpl = roomDatabaseImpl
    val context: Context = ctx

    final override val modelClass: Class<Vehicle>
        get() = Vehicle::class.java

    final override val dao: ModelMapper
        get() = baseDao

    /**
     * Any model that is not a Vehicle fails the cast.
     */
    final override fun delete(model: Model) {
        deleteVehicle(model as Vehicle)
    }

    public fun observeVehicle(vehicleId: String): Flowable<Vehicle> {
        val vehicle = Vehicle()
        vehicle.id = vehicleId
        return observeValue(vehicle, flatMapUpstreamSingle) as Flowable<Vehicle>
    }

    public fun getVehicle(vehicleId: String): Single<Vehicle> {
        val vehicle = Vehicle()
        vehicle.id = vehicleId
        return observeSingleValue(vehicle).toSingle() as Single<Vehicle>
    }

    public fun observeVehicles(): Flowable<List<Vehicle>> {
        val currentUser = appUserProvider.currentUser.getId()
        // switchMap drops the previous combined vehicle stream whenever the link list changes, so
        // a removed link stops being observed.
        return userVehicleDao.fetchUserVehicle(currentUser).subscribeOn(Schedulers.io())
            .switchMap(Function { VehicleSyncMapper(this, 1).invoke(it) as Flowable<List<Vehicle>> })
    }

    public fun observeUserVehicles(): Single<List<Vehicle>> {
        val id = appUserProvider.currentUser.getId()
        // the user's vehicle links as they stand (none yet is an empty list, which the mapper takes)
        return userVehicleDao.observeValueFlowable(UserVehicle(id, "")).firstOrError().map(UserVehicleRepository.PAGE_SIZE).subscribeOn(Schedulers.io())
            .flatMap(Function { VehicleSyncMapper(this, 0).invoke(it) as Single<List<Vehicle>> })
    }

    public fun deleteVehicle(model: Vehicle) {
        val id = model.id
        val permission = Permission()
        // The permission carries only the vehicle id, which serves as the query key.
        permission.vehicleId = id

        // The first handler passes the permission delete's result to VehicleDeleter of kind 0,
        // which removes the vehicle data. The second handler receives any error.
        // (The error handler is ViewMapper kind 24, which drops the error.)
        permissionDao.observeValueFlowable(permission).subscribeOn(Schedulers.io()).firstOrError()
            .subscribe(Consumer { VehicleDeleter(this, model, 0).invoke(it) }, Consumer { })
    }
}
