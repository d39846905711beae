/*
 * Reads and writes reminder rows and their sync timestamps in the Room database. Each method
 * delegates to a Room DAO and moves subscription onto the io scheduler, so callers may subscribe
 * from the main thread. The query results are cast to the declared Rx types. Writes accept the
 * generic RoomModel, but every item must be a ReminderRoom. Sync timestamps are stored per vehicle
 * under the REMINDER type name. maxModified then observes the newest of those timestamps, and
 * insertSyncModified adds a new one.
 */
package app.reminder3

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
import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoom
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified

class ReminderLocalDataSource @Inject constructor(private val roomDatabaseImpl: RoomDatabaseImpl) : ReminderDao {

    /**
     * Its name, "REMINDER", is the model-type key used for both sync-timestamp methods below.
     */
    val modelType = BillType.REMINDER

    override fun items(vehicleId: String): Flowable<List<ReminderRoom>> = (roomDatabaseImpl.reminderRoomDao()
            .items(vehicleId) as Flowable<List<ReminderRoom>>)
            .subscribeOn(Schedulers.io())

    override fun itemsLimited(limit: Int, vehicleId: String): Flowable<List<ReminderRoom>> = (roomDatabaseImpl.reminderRoomDao()
            .itemsLimited(vehicleId, limit) as Flowable<List<ReminderRoom>>)
            .subscribeOn(Schedulers.io())

    override fun item(vehicleId: String, modelId: String): Flowable<ReminderRoom> = (roomDatabaseImpl.reminderRoomDao()
            .item(vehicleId, modelId) as Flowable<ReminderRoom>)
            .subscribeOn(Schedulers.io())

    override fun itemSingle(vehicleId: String, modelId: String): Single<ReminderRoom> = (roomDatabaseImpl.reminderRoomDao()
            .itemSingle(vehicleId, modelId) as Single<ReminderRoom>)
            .subscribeOn(Schedulers.io())

    override fun itemsMaybe(vehicleId: String): Maybe<List<ReminderRoom>> = (roomDatabaseImpl.reminderRoomDao()
            .itemsMaybe(vehicleId) as Maybe<List<ReminderRoom>>)
            .subscribeOn(Schedulers.io())

    /**
     * The casts run when saveAll is called, not on subscription, so a non-reminder item throws at
     * once. An empty list yields an insert with no rows.
     */
    override fun saveAll(items: List<RoomModel>): Completable = roomDatabaseImpl.reminderRoomDao()
            .insert(*items.map { it as ReminderRoom }.toTypedArray())
            .subscribeOn(Schedulers.io())

    /**
     * The cast rule of saveAll holds here too: each item must be a ReminderRoom, checked at call
     * time.
     */
    override fun deleteAll(items: List<RoomModel>): Completable = roomDatabaseImpl.reminderRoomDao()
            .delete(*items.map { it as ReminderRoom }.toTypedArray())
            .subscribeOn(Schedulers.io())

    /**
     * The stream emits again whenever a newer modified time is recorded for this vehicle and the
     * reminder type.
     */
    override fun maxModified(vehicleId: String): Flowable<Long> = roomDatabaseImpl.syncModifiedDao()
            .maxModifiedFlowable(vehicleId, modelType.name)
            .subscribeOn(Schedulers.io())

    override fun insertSyncModified(vehicleId: String, modified: Long): Completable = roomDatabaseImpl.syncModifiedDao()
            .insert(SyncModified(vehicleId, modelType.name, modified))
            .subscribeOn(Schedulers.io())
}
