package app.ui.actions

import app.events.EventPublisher
import app.reminder3.ReminderRepository2
import app.reminder3.CallbackAdapter
import app.lambda.ActionLambda
import app.trip3.BaseTripRepository
import app.reminders.ReminderDetail

/**
 * type 0 updates the reminder, which is the completeReminder path. Any other value takes the
 * delete path used by deleteReminder with type 1.
 */
class ReminderActionHandler(
    val reminderViewModel: ReminderViewModel,
    val reminder: ReminderDetail,
    val type: Int
) : Function1<Boolean, Unit> {
    override fun invoke(answer: Boolean) {
        when(type) {
            0 -> {
                // A false answer publishes a user-cancelled event instead of changing the
                // reminder.
                if (answer) {
                    (reminderViewModel.reminderRep as BaseTripRepository).update(reminder.reminder).h()
                } else {
                    EventPublisher.publishUserCanceledEvents(reminderViewModel.events)
                }
            }
            else -> {
                if (answer) {
                    val vehicleId = reminder.vehicle.id
                    val reminderId = reminder.reminder.id
                    val repository = reminderViewModel.reminderRep as ReminderRepository2
                    // The lookup uses both the vehicle id and the reminder id.
                    val reminderSource = repository.findReminder(vehicleId, reminderId)
                    val onFound = CallbackAdapter(0, ActionLambda(15, repository, vehicleId))
                    H4.d(5, reminderSource, onFound).h()
                } else {
                    EventPublisher.publishUserCanceledEvents(reminderViewModel.events)
                }
            }
        }
    }
}
