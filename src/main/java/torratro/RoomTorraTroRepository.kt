/*
 * Implements LocalDao over the Room DAOs for moto-location rows and their sync timestamps. Each
 * method only forwards to the location DAO or the sync-modified DAO; nothing is cached or merged
 * here. Rows are keyed by vehicle id. Modification times are keyed by vehicle id plus the model
 * type name.
 */
package torratro

import app.model.BillType
import app.sync.maxModifiedFlowable
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.app.dal.room.RoomModel

import javax.inject.Inject

import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified
import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoom

/**
 * LocalDao backed by Room for moto locations. Every DAO call subscribes on the io scheduler.
 */
class RoomTorraTroRepository @Inject constructor(val database: RoomDatabaseImpl) :
    LocalDao {

    /**
     * Its name is the key that markModified writes under and that maxModified reads back. Both
     * must use the same type, or the written times are never found.
     */
    private val modelType: BillType = BillType.VEHICLE_MOTO_LOCATION

    /**
     * Each item is cast when saveAll is called, not when the Completable is subscribed. Any
     * RoomModel that is not a VehicleTorraTroRoom throws ClassCastException at once.
     */
    override fun saveAll(items: List<RoomModel>): Completable =
        database.vehicleTorraTroRoomDao().insert(*items.map { it as VehicleTorraTroRoom }.toTypedArray()).subscribeOn(Schedulers.io())

    override fun deleteAll(items: List<RoomModel>): Completable =
        database.vehicleTorraTroRoomDao().delete(*items.map { it as VehicleTorraTroRoom }.toTypedArray()).subscribeOn(Schedulers.io())

    /**
     * Stores one SyncModified row holding the vehicle id, the type name and the given time.
     */
    override fun markModified(vehicleId: String, time: Long): Completable =
        database.syncModifiedDao().insert(SyncModified(vehicleId, modelType.name, time)).subscribeOn(Schedulers.io())

    override fun item(vehicleId: String, id: String): Flowable<VehicleTorraTroRoom> =
        (database.vehicleTorraTroRoomDao().item(vehicleId, id) as Flowable<VehicleTorraTroRoom>).subscribeOn(Schedulers.io())

    override fun itemSingle(vehicleId: String, id: String): Single<VehicleTorraTroRoom> =
        database.vehicleTorraTroRoomDao().itemSingle(vehicleId, id).subscribeOn(Schedulers.io())

    override fun items(vehicleId: String): Flowable<List<VehicleTorraTroRoom>> =
        (database.vehicleTorraTroRoomDao().items(vehicleId) as Flowable<List<VehicleTorraTroRoom>>).subscribeOn(Schedulers.io())

    override fun itemsMaybe(vehicleId: String): Maybe<List<VehicleTorraTroRoom>> =
        (database.vehicleTorraTroRoomDao().itemsMaybe(vehicleId) as Maybe<List<VehicleTorraTroRoom>>).subscribeOn(Schedulers.io())

    /**
     * Note the swapped argument order: this method takes limit first, while the DAO takes
     * vehicleId first.
     */
    override fun itemsLimited(limit: Int, vehicleId: String): Flowable<List<VehicleTorraTroRoom>> =
        (database.vehicleTorraTroRoomDao().itemsLimited(vehicleId, limit) as Flowable<List<VehicleTorraTroRoom>>).subscribeOn(Schedulers.io())

    /**
     * Emits the latest time stored by markModified for this vehicle and model type.
     */
    override fun maxModified(vehicleId: String): Flowable<Long> =
        database.syncModifiedDao().maxModifiedFlowable(vehicleId, modelType.name).subscribeOn(Schedulers.io())
}
