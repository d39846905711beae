/*
 * Acts on the Boolean answer to whether the reminder's vehicle may be edited, since
 * ReminderViewModel subscribes it to canEditVehicle with type 0 to complete and type 1 to delete.
 * Type 0 saves the reminder. Any other type finds the reminder and hands it to observeSources,
 * reporting success to deleted and failure to deleteFailed. A false answer publishes user-canceled
 * events instead.
 */
package app.ui.actions

import app.events.EventPublisher
import app.reminder3.ReminderRepository2
import app.reminders.ReminderDetail

class ReminderActionHandler(
    val reminderViewModel: ReminderViewModel,
    val reminder: ReminderDetail,
    val type: Int
) : Function1<Boolean, Unit> {
    override fun invoke(answer: Boolean) {
        when(type) {
            0 -> {
                if (answer) {
                    // Success needs no action; a save error is pushed to errorSubject.
                    reminderViewModel.reminderRep.save(reminder.reminder).subscribe({}, { reminderViewModel.errorSubject.onNext(it) })
                } else {
                    EventPublisher.publishUserCanceledEvents(reminderViewModel.events)
                }
            }
            else -> {
                if (answer) {
                    val vehicleId = reminder.vehicle.id
                    val reminderId = reminder.reminder.id
                    // Fails with a ClassCastException unless the injected repository is a
                    // ReminderRepository2.
                    val repository = reminderViewModel.reminderRep as ReminderRepository2
                    val reminderSource = repository.findReminder(vehicleId, reminderId)
                    // Found, it is deleted: the screen then offers to undo it, or on a failure to try again.
                    reminderSource.flatMapCompletable { repository.observeSources(it) }
                        .subscribe({ reminderViewModel.deleted.onNext(reminder) }, { reminderViewModel.deleteFailed(reminder, it) })
                } else {
                    EventPublisher.publishUserCanceledEvents(reminderViewModel.events)
                }
            }
        }
    }
}
