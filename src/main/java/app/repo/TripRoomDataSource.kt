/*
 * Wraps the Room trip table and the sync-watermark table behind TripLocalDao. Generic RoomModel
 * rows are cast to TripRoom, and the DAO's untyped results are cast back to typed streams. Every
 * call is subscribed on the io scheduler, so callers may subscribe from the main thread. The trip
 * watermark is keyed by vehicle id and the kind name taken from tripType.
 */
package app.repo

import app.model.BillType
import app.sync.maxModifiedFlowable
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.trip.TripRoom
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified

/**
 * Trip rows and their sync watermark in the Room database, as BillRoomDataSource keeps bills.
 */
class TripRoomDataSource @Inject constructor(
    val database: RoomDatabaseImpl,
) : TripLocalDao {

    /**
     * insertSyncModified writes under tripType.name and maxModified reads under it, so both must
     * use the same value or the watermark read back is not the one stored.
     */
    val tripType: BillType = BillType.TRIP

    override fun itemsLimited(limit: Int, vehicleId: String): Flowable<List<TripRoom>> =
        (database.tripRoomDao().itemsLimited(vehicleId, limit) as Flowable<List<TripRoom>>).subscribeOn(Schedulers.io())

    /**
     * Each model is cast to TripRoom as soon as this is called, so a row of another Room type
     * throws ClassCastException before anything is inserted.
     */
    override fun saveAll(models: List<RoomModel>): Completable =
        database.tripRoomDao().insert(*models.map { it as TripRoom }.toTypedArray()).subscribeOn(Schedulers.io())

    /**
     * BaseRepository.store calls this last, with the greatest modified time of the synced batch,
     * so the next sync asks only for records at or after it.
     */
    override fun insertSyncModified(vehicleId: String, max: Long): Completable =
        database.syncModifiedDao().insert(SyncModified(vehicleId, tripType.name, max)).subscribeOn(Schedulers.io())

    override fun deleteAll(models: List<RoomModel>): Completable =
        database.tripRoomDao().delete(*models.map { it as TripRoom }.toTypedArray()).subscribeOn(Schedulers.io())

    override fun item(vehicleId: String, modelId: String): Flowable<TripRoom> =
        (database.tripRoomDao().item(vehicleId, modelId) as Flowable<TripRoom>).subscribeOn(Schedulers.io())

    override fun itemSingle(vehicleId: String, modelId: String): Single<TripRoom> =
        (database.tripRoomDao().itemSingle(vehicleId, modelId) as Single<TripRoom>).subscribeOn(Schedulers.io())

    override fun items(vehicleId: String): Flowable<List<TripRoom>> =
        (database.tripRoomDao().items(vehicleId) as Flowable<List<TripRoom>>).subscribeOn(Schedulers.io())

    override fun itemsMaybe(vehicleId: String): Maybe<List<TripRoom>> =
        (database.tripRoomDao().itemsMaybe(vehicleId) as Maybe<List<TripRoom>>).subscribeOn(Schedulers.io())

    /**
     * BaseRepository.sync takes the first value and uses -1 when there is none, which makes the
     * remote read return all records.
     */
    override fun maxModified(vehicleId: String): Flowable<Long> =
        database.syncModifiedDao().maxModifiedFlowable(vehicleId, tripType.name).subscribeOn(Schedulers.io())
}
