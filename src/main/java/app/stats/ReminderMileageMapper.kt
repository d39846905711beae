/*
 * Sort key that returns a reminder detail's mileage, possibly null.
 */
package app.stats

object ReminderMileageMapper : Function1<ReminderDetail, Comparable<*>?> {
    override fun invoke(t: ReminderDetail): Comparable<*>? = t.reminder.mileage
}
