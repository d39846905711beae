package app.reminder3

import app.trip3.RoomDao
import io.reactivex.Completable
import pl.taltaza.motolog.common.model.reminder.Reminder

/**
 * The Room rows of reminders (ReminderLocalDataSource).
 */
interface ReminderDao : RoomDao<Reminder> {
    /** Moves the vehicle's reminder sync watermark to modified (ReminderRepository2 calls it on save). */
    fun recordModified(vehicleId: String, modified: Long): Completable = insertSyncModified(vehicleId, modified)
}
