package app.ui.actions

import app.reminder3.ReminderRepository
import app.reminders.ReminderDetail
import app.vehicle.list.PermissionAwarePresenter
import javax.inject.Inject

class ReminderViewModel @Inject constructor(val reminderRep: ReminderRepository) : PermissionAwarePresenter(),
    RowHolder {
    override val reminderTitle = EventSubject()
    override val reminderDate = EventSubject()
    override val reminderMileage = EventSubject()
    override val reminderNote = EventSubject()
    override val reminderError = EventSubject()

    /**
     * The handler runs on the Boolean result of the edit-permission check for the reminder's
     * vehicle.
     */
    override fun deleteReminder(reminder: ReminderDetail) {
        c5.D_2(getPermissionDao()
            .canEditVehicle(reminder.vehicle.id))
            .a(ResultObserver(ReminderActionHandler(this, reminder, 1), 5))
    }

    /**
     * Uses the same permission check as deleteReminder, but with handler type 0 so the reminder is
     * updated.
     */
    override fun completeReminder(reminder: ReminderDetail) {
        c5.D_2(getPermissionDao()
            .canEditVehicle(reminder.vehicle.id))
            .a(ResultObserver(ReminderActionHandler(this, reminder, 0), 4))
    }
}
