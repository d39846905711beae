package vehicle

import android.content.Context
import app.attachment2.AttachmentManager
import app.zentavel.ActionDispatcher
import app.user.identity.BaseRepository
import io.reactivex.Flowable
import io.reactivex.Single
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
import app.userroles.ViewMapper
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

    val roomDatabase: RoomDatabaseImpl = roomDatabaseImpl
    val context: Context = ctx

    final override val modelClass: Class<Vehicle>
        get() = Vehicle::class.java

    final override val dao: ModelMapper
        get() = baseDao

    /**
     * Any other Model type throws ClassCastException here.
     */
    final override fun deleteModel(model: Model) {
        deleteVehicle(model as Vehicle)
    }

    public fun observeVehicle(vehicleId: String): Flowable<Vehicle> {
        // A Vehicle carrying only the id serves as the lookup key.
        val vehicle = Vehicle()
        vehicle.id = vehicleId
        return observeValue(vehicle, flatMapUpstreamSingle)
    }

    public fun getVehicle(vehicleId: String): Single<Vehicle> {
        val vehicle = Vehicle()
        vehicle.id = vehicleId
        return observeSingleValue(vehicle)
    }

    public fun observeVehicles(): Flowable<List<Vehicle>> {
        // The user id is read once, so this stream keeps following the user who was signed in when
        // it was created.
        val currentUser = appUserProvider.currentUser.getId()
        return userVehicleDao.fetchUserVehicle(currentUser).subscribeOn(Schedulers.io())
            .switchMap(ActionDispatcher(VehicleSyncMapper(this, 1), 21))
    }

    public fun observeUserVehicles(): Single<List<Vehicle>> {
        val id = appUserProvider.currentUser.getId()
        return d5.j_2(userVehicleDao.observeUserVehicles(UserVehicle(id, "")).map(UserVehicleRepository.PAGE_SIZE).subscribeOn(Schedulers.io()), ActionDispatcher(VehicleSyncMapper(this, 0), 20), 0)
    }

    public fun deleteVehicle(model: Vehicle) {
        val id = model.id
        val permission = Permission()
        permission.vehicleId = id

        // The first handler passes the permission delete's result to VehicleDeleter of kind 0,
        // which removes the vehicle data. The second handler receives any error.
        c5.D_2(permissionDao.delete(permission).subscribeOn(Schedulers.io())).subscribe(ActionDispatcher(VehicleDeleter(this, model, 0), 17), ActionDispatcher(ViewMapper(24), 18))
    }
}
