/*
 * Sort key that returns a reminder detail's date, possibly null.
 */
package app.stats

object ReminderDateMapper : Function1<ReminderDetail, Comparable<*>?> {
    override fun invoke(t: ReminderDetail): Comparable<*>? = t.reminder.date
}
