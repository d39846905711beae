package app.trip3

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import pl.taltaza.motolog.app.dal.room.RoomModel

/**
 * The Room rows of one kind of record (M), each holding a model as JSON beside its id, vehicle id
 * and modified time, plus the kind's sync watermark (SyncModified).
 */
interface RoomDao<M> {
    fun items(vehicleId: String): Flowable<out List<RoomModel>>
    fun itemsLimited(limit: Int, vehicleId: String): Flowable<out List<RoomModel>>
    fun item(vehicleId: String, id: String): Flowable<out RoomModel>
    fun itemSingle(vehicleId: String, id: String): Single<out RoomModel>
    fun itemsMaybe(vehicleId: String): Maybe<out List<RoomModel>>
    fun saveAll(models: List<RoomModel>): Completable
    fun deleteAll(models: List<RoomModel>): Completable
    /** The newest modified time synced for the vehicle, -1 before the first sync. */
    fun maxModified(vehicleId: String): Flowable<Long>
    fun insertSyncModified(vehicleId: String, max: Long): Completable
}
