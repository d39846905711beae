package app.reminder3

import app.trip3.RoomDao
import pl.taltaza.motolog.common.model.reminder.Reminder

/**
 * The Room rows of reminders (ReminderLocalDataSource).
 */
interface ReminderDao : RoomDao<Reminder>
