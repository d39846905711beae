/*
 * Runs one reminder action on the list fragment when invoked: index 0 restores the given reminder
 * through the presenter, and every other index deletes it.
 */
package reminder.ui

import app.reminders.ReminderDetail

internal class ReminderActionLambda(
  private val fragment: ReminderListFragment,
  private val reminderDetail: ReminderDetail,
  private val index: Int
) : Function0<Unit> {
  override fun invoke(): Unit {
    when (index) {
      0 -> {
        ReminderListFragment.Companion.restoreReminder(fragment, reminderDetail)
      }

      else -> {
        ReminderListFragment.Companion.deleteReminderConfirmed(fragment, reminderDetail)
      }
    }
  }
}
