package app.reminders

import io.reactivex.Flowable

/**
 * The holder of the reminder details the reminder list shows (the reminderDetHolder the
 * presenters are given).
 */
interface ReminderDetailsHolder {

    /** Reminders of the current vehicle with their vehicle. */
    val reminderDetailsStream: Flowable<List<ReminderDetail>>
}
