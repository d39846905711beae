/*
 * Stores reminders as JSON inside Room rows and keeps their notification alarms in step. The base
 * repository does the generic save, read and delete work through the conversions defined here.
 * After any save, the vehicle's modified time is recorded and the alarm is scheduled, in that
 * order. A failure at any step stops the steps after it.
 */
package app.reminder3

import android.content.Context
import app.factories.PermissionRepository
import app.reminder.ReminderMapper
import app.trip3.CombinedTripRepository
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.CompletableSource
import javax.inject.Inject
import pl.taltaza.motolog.app.NotificationAlarm
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoom
import pl.taltaza.motolog.common.model.reminder.Reminder

class ReminderRepository2 @Inject constructor(
    private val permissionDao: PermissionRepository,
    override val dao: ReminderDao,
    private val remoteDao: ReminderMapper,
    private val gson: Gson,
    val context: Context
) : CombinedTripRepository<Reminder>(),
    ReminderRepository {

    /**
     * Reverses toRoomModel: only the data column is parsed, so the id, vehicle and modified
     * columns are not read back.
     */
    override fun toModelId(roomModel: RoomModel): Reminder? = gson.fromJson((roomModel as ReminderRoom).data, Reminder::class.java)

    /** The stored reminder of the vehicle, read once. */
    fun findReminder(vehicleId: String, reminderId: String): Single<Reminder> = observeItemSingle(vehicleId, reminderId)

    /**
     * The CompletableSource defers the recordModified calls until the base save completes. An
     * empty list merges nothing, completes at once and schedules no alarm. Alarms are scheduled
     * only after every modified time has been recorded.
     */
    override fun saveAll(models: List<Reminder>): Completable {
        return super.saveAll(models).andThen(CompletableSource { observer ->
            Completable.merge(models.map { dao.recordModified(it.vehicleId, it.modified) })
                    .subscribe(observer)
        }).andThen(Completable.fromAction { models.forEach { NotificationAlarm.scheduleNotification(context, it) } })
    }

    override fun save(model: Reminder): Completable {
        // Same order as saveAll for one reminder: base save, then recordModified, then the alarm.
        return super.save(model).andThen(CompletableSource { observer ->
            dao.recordModified(model.vehicleId, model.modified).subscribe(observer)
        }).andThen(Completable.fromAction { NotificationAlarm.scheduleNotification(context, model) })
    }

    /** A deleted reminder's alarm goes with it. */
    override fun observeSources(model: Reminder): Completable =
        super.observeSources(model).andThen(Completable.fromAction { NotificationAlarm.cancelNotification(context, model) })

    override fun permissionRepository() = permissionDao

    override fun vehicleRepository() = remoteDao

    /**
     * The whole reminder is serialised into the data column. The id, vehicleId and modified fields
     * are also copied to their own columns for queries.
     */
    override fun toRoomModel(model: Reminder): RoomModel =
            ReminderRoom(model.id, model.vehicleId, model.modified, gson.toJson(model))
}
