package torratro

import b5.k_2

import c5.J0_2

import d5.w_2

import app.ui.bind.e

import models.ModelType

import javax.inject.Inject

import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified
import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoom

/**
 * LocalDao backed by Room for moto locations. Every DAO call is passed through r5.a_2.c before it
 * is returned.
 */
class RoomTorraTroRepository @Inject constructor(val database: RoomDatabaseImpl) :
    LocalDao {

    /**
     * markModified and maxModified both key SyncModified rows by this name, so they must use the
     * same value or they stop matching.
     */
    private val modelType: ModelType = ModelType.VEHICLE_MOTO_LOCATION

    /**
     * The list is spread into the DAO's vararg, so an empty list passes an empty array.
     */
    override fun saveAll(items: List<VehicleTorraTroRoom>): k_2 =
        database.vehicleTorraTroRoomDao().insert(*items.toTypedArray()).l(r5.a_2.c)

    override fun deleteAll(items: List<VehicleTorraTroRoom>): k_2 =
        database.vehicleTorraTroRoomDao().delete(*items.toTypedArray()).l(r5.a_2.c)

    override fun markModified(vehicleId: String, time: Long) =
        database.syncModifiedDao().insert(SyncModified(vehicleId, modelType.name, time)).l(r5.a_2.c)

    override fun item(vehicleId: String, modelId: String): J0_2<VehicleTorraTroRoom> =
        database.vehicleTorraTroRoomDao().item(vehicleId, modelId).G(r5.a_2.c)

    override fun itemSingle(vehicleId: String, modelId: String): e<VehicleTorraTroRoom> =
        database.vehicleTorraTroRoomDao().itemSingle(vehicleId, modelId).k(r5.a_2.c)

    override fun items(vehicleId: String): J0_2<List<VehicleTorraTroRoom>> =
        database.vehicleTorraTroRoomDao().items(vehicleId).G(r5.a_2.c)

    override fun itemsMaybe(vehicleId: String): w_2<List<VehicleTorraTroRoom>> =
        database.vehicleTorraTroRoomDao().itemsMaybe(vehicleId).r(r5.a_2.c)

    /**
     * The parameter order differs here: the DAO takes vehicleId first, then limit.
     */
    override fun itemsLimited(limit: Int, vehicleId: String): J0_2<List<VehicleTorraTroRoom>> =
        database.vehicleTorraTroRoomDao().itemsLimited(vehicleId, limit).G(r5.a_2.c)

    override fun maxModified(vehicleId: String) =
        database.syncModifiedDao().observeModified(vehicleId, modelType.name).G(r5.a_2.c)
}
