package app.ui.actions

import app.reminders.ReminderDetail
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

/**
 * The reminder rows' presenter as the reminder actions sheet uses it: each picked action hands
 * the reminder to its consumer.
 */
interface RowHolder : ReminderItemPresenter {

    // The reminder actions' own events (ReminderViewModel's).
    val reminderTitle: PublishSubject<Any>
    val reminderDate: PublishSubject<Any>
    val reminderMileage: PublishSubject<Any>
    val reminderNote: PublishSubject<Any>
    val reminderError: PublishSubject<Any>

    /** Saves the reminder (marked done by the caller) once the user's permission on its vehicle allows it. */
    fun completeReminder(reminder: ReminderDetail)

    fun editAction(): Consumer<ReminderDetail>

    fun duplicateAction(): Consumer<ReminderDetail>

    fun deleteAction(): Consumer<ReminderDetail>
}
