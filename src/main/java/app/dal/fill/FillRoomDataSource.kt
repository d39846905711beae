/*
 * Reads and writes fill rows and the fills' sync watermark through the Room database's DAOs,
 * implementing FillEntry. Every method subscribes its DAO call on the IO scheduler, so results
 * arrive off the main thread and callers must switch back themselves for UI work.
 */
package app.dal.fill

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
import pl.taltaza.motolog.app.dal.room.fill.FillRoom
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified

/**
 * Fill rows and their sync watermark in the Room database, as BillRoomDataSource keeps bills.
 */
class FillRoomDataSource @Inject constructor(
    val database: RoomDatabaseImpl,
) : FillEntry {

    /**
     * This name keys the watermark rows, so for each vehicle the fill watermark is stored and read
     * apart from the watermarks of other bill types.
     */
    val fillType: BillType = BillType.FILL

    /**
     * This method takes limit first, but the DAO takes vehicleId first.
     */
    override fun itemsLimited(limit: Int, vehicleId: String): Flowable<List<FillRoom>> =
        (database.fillRoomDao().itemsLimited(vehicleId, limit) as Flowable<List<FillRoom>>).subscribeOn(Schedulers.io())

    /**
     * Each model is cast to FillRoom while the call is built, so a model of another type throws
     * here, before subscription.
     */
    override fun saveAll(models: List<RoomModel>): Completable =
        database.fillRoomDao().insert(*models.map { it as FillRoom }.toTypedArray()).subscribeOn(Schedulers.io())

    override fun insertSyncModified(vehicleId: String, max: Long): Completable =
        database.syncModifiedDao().insert(SyncModified(vehicleId, fillType.name, max)).subscribeOn(Schedulers.io())

    override fun deleteAll(models: List<RoomModel>): Completable =
        database.fillRoomDao().delete(*models.map { it as FillRoom }.toTypedArray()).subscribeOn(Schedulers.io())

    override fun item(vehicleId: String, modelId: String): Flowable<FillRoom> =
        (database.fillRoomDao().item(vehicleId, modelId) as Flowable<FillRoom>).subscribeOn(Schedulers.io())

    override fun itemSingle(vehicleId: String, modelId: String): Single<FillRoom> =
        (database.fillRoomDao().itemSingle(vehicleId, modelId) as Single<FillRoom>).subscribeOn(Schedulers.io())

    override fun items(vehicleId: String): Flowable<List<FillRoom>> =
        (database.fillRoomDao().items(vehicleId) as Flowable<List<FillRoom>>).subscribeOn(Schedulers.io())

    override fun itemsMaybe(vehicleId: String): Maybe<List<FillRoom>> =
        (database.fillRoomDao().itemsMaybe(vehicleId) as Maybe<List<FillRoom>>).subscribeOn(Schedulers.io())

    /**
     * Reads the same vehicle and type pair that insertSyncModified writes.
     */
    override fun maxModified(vehicleId: String): Flowable<Long> =
        database.syncModifiedDao().maxModifiedFlowable(vehicleId, fillType.name).subscribeOn(Schedulers.io())
}
