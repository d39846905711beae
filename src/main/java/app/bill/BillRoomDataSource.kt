/*
 * Implements BillDataSource over the database's bill dao and sync-modified dao. Reads return
 * Flowable, Single or Maybe streams of BillRoom rows for one vehicle. Writes accept generic
 * RoomModel lists and cast each element to BillRoom. The sync watermark is a SyncModified row
 * keyed by vehicle and bill type name; insertSyncModified writes it and maxModified reads it back.
 */
package app.bill

import app.model.BillType
import app.sync.maxModifiedFlowable
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.dal.room.bill.BillRoom
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified
import javax.inject.Inject

/**
 * Bill rows and their sync watermark both live in the Room database. Every query result is passed
 * subscribed on the io scheduler.
 */
class BillRoomDataSource @Inject constructor(
    val database: RoomDatabaseImpl,
) : BillDataSource {

    /**
     * The enum name is the type key for both writing and reading the watermark, so both sides must
     * use this same value.
     */
    val billType: BillType = BillType.BILL

    override fun itemsLimited(limit: Int, vehicleId: String): Flowable<List<BillRoom>> {
        // The interface takes limit first, but the dao takes vehicleId first, so the arguments are
        // swapped here.
        return (database.billRoomDao().itemsLimited(vehicleId, limit) as Flowable<List<BillRoom>>)
            .subscribeOn(Schedulers.io())
    }

    override fun saveAll(bills: List<RoomModel>): Completable {
        // The casts and the array are built when saveAll is called, so a non-BillRoom element
        // throws from saveAll itself and never reaches the Completable.
        return database.billRoomDao().insert(*bills.map { it as BillRoom }.toTypedArray())
            .subscribeOn(Schedulers.io())
    }

    override fun insertSyncModified(vehicleId: String, max: Long): Completable {
        // The key is written as vehicleId plus billType.name, the same pair maxModified queries.
        return database.syncModifiedDao().insert(
            SyncModified(vehicleId, billType.name, max)
        ).subscribeOn(Schedulers.io())
    }

    override fun deleteAll(bills: List<RoomModel>): Completable {
        // The casts happen at call time here too, as in saveAll.
        return database.billRoomDao().delete(*bills.map { it as BillRoom }.toTypedArray())
            .subscribeOn(Schedulers.io())
    }

    override fun item(vehicleId: String, modelId: String): Flowable<BillRoom> {
        return (database.billRoomDao().item(vehicleId, modelId) as Flowable<BillRoom>)
            .subscribeOn(Schedulers.io())
    }

    override fun itemSingle(vehicleId: String, modelId: String): Single<BillRoom> {
        return database.billRoomDao().itemSingle(vehicleId, modelId)
            .subscribeOn(Schedulers.io())
    }

    override fun items(vehicleId: String): Flowable<List<BillRoom>> {
        return (database.billRoomDao().items(vehicleId) as Flowable<List<BillRoom>>)
            .subscribeOn(Schedulers.io())
    }

    override fun itemsMaybe(vehicleId: String): Maybe<List<BillRoom>> {
        return (database.billRoomDao().itemsMaybe(vehicleId) as Maybe<List<BillRoom>>)
            .subscribeOn(Schedulers.io())
    }

    override fun maxModified(vehicleId: String): Flowable<Long> {
        // The query uses the same vehicle and type-name key that insertSyncModified writes.
        return database.syncModifiedDao().maxModifiedFlowable(vehicleId, billType.name)
            .subscribeOn(Schedulers.io())
    }
}
