package app.reminder3

import app.sync.ModelType
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoom
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified

/**
 * Every query and write subscribes on the io scheduler, so Room work runs off the caller's thread
 * whichever thread subscribes.
 */
class ReminderLocalDataSource @Inject constructor(private val roomDatabaseImpl: RoomDatabaseImpl) : ReminderDao {

    /**
     * Its name keys the sync-modified rows, so maxModified and recordModified must both use this
     * same type to read back what was recorded.
     */
    val modelType = ModelType.REMINDER

    override fun items(vehicleId: String) = roomDatabaseImpl.reminderRoomDao()
            .items(vehicleId)
            .subscribeOn(Schedulers.io())

    override fun items(limit: Int, vehicleId: String) = roomDatabaseImpl.reminderRoomDao()
            .itemsLimited(vehicleId, limit)
            .subscribeOn(Schedulers.io())

    override fun item(vehicleId: String, modelId: String) = roomDatabaseImpl.reminderRoomDao()
            .item(vehicleId, modelId)
            .subscribeOn(Schedulers.io())

    override fun itemSingle(vehicleId: String, modelId: String) = roomDatabaseImpl.reminderRoomDao()
            .itemSingle(vehicleId, modelId)
            .subscribeOn(Schedulers.io())

    override fun itemsMaybe(vehicleId: String) = roomDatabaseImpl.reminderRoomDao()
            .itemsMaybe(vehicleId)
            .subscribeOn(Schedulers.io())

    /**
     * Spreads the list into varargs, so an empty list passes no items to the DAO.
     */
    override fun insertAll(items: List<ReminderRoom>) = roomDatabaseImpl.reminderRoomDao()
            .insert(*items.toTypedArray())
            .subscribeOn(Schedulers.io())

    override fun deleteAll(items: List<ReminderRoom>) = roomDatabaseImpl.reminderRoomDao()
            .delete(*items.toTypedArray())
            .subscribeOn(Schedulers.io())

    override fun maxModified(vehicleId: String) = roomDatabaseImpl.syncModifiedDao()
            .observeModified(vehicleId, modelType.name)
            .subscribeOn(Schedulers.io())

    override fun recordModified(vehicleId: String, modified: Long) = roomDatabaseImpl.syncModifiedDao()
            .insert(SyncModified(vehicleId, modelType.name, modified))
            .subscribeOn(Schedulers.io())
}
