package app.reminders

import app.ui.listactions.SelectableItem
import java.io.Serializable
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Data holder class for a reminder and its vehicle.
 *
 * @param vehicle [Vehicle] - vehicle that this reminder belongs to
 * @param reminder [Reminder] - Reminder object
 */
class ReminderDetail(val vehicle: Vehicle, val reminder: Reminder) : Serializable,
    SelectableItem {

    var isOverdue: Boolean = false
    var dueInDays: Int = 0
    var isDone: Boolean = false
    var isNotified: Boolean = false
    var dueDate: String = ""
    var vehicleName: String = ""
    var title: String = ""
    var description: String = ""
    var dueTime: String = ""
    var status: String = ""
    var dueMileage: Int = 0

    /** The reminder, under the name the timeline's reminder card reads it by. */
    val entity: Reminder get() = reminder

    /** The colour attributes of the due date and the due mileage by their urgency; null keeps the row's colour. */
    var daysLeft: Int? = null
    var distanceLeft: Int? = null

    override fun isSelectable() = true

    override fun getId() = reminder.id

    /**
     * Only vehicle and reminder take part in equality and hashing, so the mutable display fields
     * above can change without moving an item inside a hash set.
     */
    override fun hashCode(): Int {
        var result = vehicle.hashCode()
        // Must stay consistent with equals; vehicle hash 2 and reminder hash 5 give 31 * 2 + 5 =
        // 67.
        result = 31 * result + reminder.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReminderDetail) return false

        if (vehicle != other.vehicle) return false
        if (reminder != other.reminder) return false

        return true
    }

    override fun toString(): String {
        return "ReminderDetail(vehicle=$vehicle, reminder=$reminder)"
    }
}
