package app.ui.actions

import app.reminders.ReminderDetail
import io.reactivex.Observable

/**
 * Events and actions of the reminder rows of a list, as the reminder list screen uses them.
 */
interface ReminderItemPresenter {

    /** Failures of reminder actions. */
    val errors: Observable<Throwable>

    /** A reminder was deleted: the screen offers to undo it. */
    fun getReminderClicks(): Observable<ReminderDetail>

    /** A reminder row was opened. */
    fun getReminderDetailClicks(): Observable<ReminderDetail>

    /** A reminder was long-pressed: the screen shows its actions. */
    fun getReminderUpdates(): Observable<ReminderDetail>

    /** Saving a reminder failed: the screen offers a retry. */
    fun getSortSelections(): Observable<ReminderDetail>

    /** A reminder was picked for editing. */
    fun getVehicleSelections(): Observable<ReminderDetail>

    fun deleteReminder(reminderDetail: ReminderDetail)

    fun restoreReminder(reminderDetail: ReminderDetail)
}
