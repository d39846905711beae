/*
 * Serves local Room storage for a vehicle's location property records by forwarding each call to
 * the matching DAO and moving its subscription onto the IO scheduler. Sync bookkeeping goes to a
 * separate sync-modified table keyed by vehicle and source type: insertSyncModified writes it and
 * maxModified reads it.
 */
package app.gasstation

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
import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified

class TorraTroPropRoomStore @Inject constructor(private val roomDatabase: RoomDatabaseImpl) : TorraTroPropLocalStore {
    /**
     * insertSyncModified and maxModified both use this name as the source key, so the two stay in
     * agreement only while they share this value.
     */
    val sourceType = BillType.REMINDER

    /**
     * The DAO takes vehicleId before limit, the reverse of this method's parameter order.
     */
    override fun itemsLimited(limit: Int, vehicleId: String) = (roomDatabase.torraTroPropRoomDao().itemsLimited(vehicleId, limit) as Flowable<List<TorraTroPropRoom>>)
        .subscribeOn(Schedulers.io())

    /**
     * Each item is cast to TorraTroPropRoom while the array is built, so a list holding any other
     * model type throws before the Completable exists; an empty list gives an insert with no rows.
     */
    override fun saveAll(items: List<RoomModel>): Completable = roomDatabase.torraTroPropRoomDao()
        .insert(*items.map { it as TorraTroPropRoom }.toTypedArray())
        .subscribeOn(Schedulers.io())

    override fun insertSyncModified(vehicleId: String, dateModified: Long): Completable = roomDatabase.syncModifiedDao()
        .insert(SyncModified(vehicleId, sourceType.name, dateModified))
        .subscribeOn(Schedulers.io())

    /**
     * Casts each item eagerly in the same way as saveAll.
     */
    override fun deleteAll(items: List<RoomModel>): Completable = roomDatabase.torraTroPropRoomDao()
        .delete(*items.map { it as TorraTroPropRoom }.toTypedArray())
        .subscribeOn(Schedulers.io())

    override fun item(vehicleId: String, modelId: String) = roomDatabase.torraTroPropRoomDao()
        .item(vehicleId, modelId)
        .subscribeOn(Schedulers.io()) as Flowable<TorraTroPropRoom>

    override fun itemSingle(vehicleId: String, modelId: String) = roomDatabase.torraTroPropRoomDao()
        .itemSingle(vehicleId, modelId)
        .subscribeOn(Schedulers.io())

    override fun items(vehicleId: String) = roomDatabase.torraTroPropRoomDao()
        .items(vehicleId)
        .subscribeOn(Schedulers.io()) as Flowable<List<TorraTroPropRoom>>

    override fun itemsMaybe(vehicleId: String) = roomDatabase.torraTroPropRoomDao()
        .itemsMaybe(vehicleId)
        .subscribeOn(Schedulers.io()) as Maybe<List<TorraTroPropRoom>>

    /**
     * Reads the highest stored modified time for this vehicle under the same source key that
     * insertSyncModified writes.
     */
    override fun maxModified(vehicleId: String) = roomDatabase.syncModifiedDao().maxModifiedFlowable(vehicleId, sourceType.name)
        .subscribeOn(Schedulers.io())

}
