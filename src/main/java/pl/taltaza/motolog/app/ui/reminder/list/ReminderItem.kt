package pl.taltaza.motolog.app.ui.reminder.list

import java.util.concurrent.TimeUnit
import pl.taltaza.motolog.common.model.reminder.Reminder

/** A reminder as the older reminder list and its dialogs show it: what is left until it is due. */
class ReminderItem(val reminder: Reminder) {
    private val daysLeft get() = TimeUnit.MILLISECONDS.toDays(reminder.date - System.currentTimeMillis())

    val dateLeftText: String get() = "$daysLeft d"

    /** Due: no day left. */
    val dateLeftStatus: Boolean get() = daysLeft <= 0

    val mileageLeftText: String get() = reminder.mileage.toString()

    /** The vehicle's own mileage is not known here, so a mileage is never shown as due. */
    val mileageLeftStatus: Boolean get() = false
}
