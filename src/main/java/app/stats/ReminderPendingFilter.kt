/*
 * True while the reminder is not done; used as sort key.
 */
package app.stats

object ReminderPendingFilter : Function1<ReminderDetail, Boolean> {
    override fun invoke(it: ReminderDetail): Boolean {
        return !it.reminder.isDone()
    }
}
