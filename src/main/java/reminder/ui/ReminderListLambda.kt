/*
 * Adapts the fragment's stream events to its companion functions: the index fixed at construction
 * picks which function runs and what type the single argument is cast to. Kind 0 expects a list, 2
 * an Int, 3 a Vehicle, 5 ignores its argument, and 1, 4, 6 and every other index expect a
 * ReminderDetail.
 */
package reminder.ui

import app.reminders.ReminderDetail
import pl.taltaza.motolog.common.model.vehicle.Vehicle

internal class ReminderListLambda(
  private val fragment: ReminderListFragment,
  private val index: Int
) : Function1<Any?, Unit> {
  override fun invoke(p1: Any?): Unit {
    when (index) {
      0 -> {
        // A value of the wrong type for this index throws a ClassCastException here and in the
        // other branches.
        val items = p1 as List<*>
        ReminderListFragment.Companion.listRemindersChanged(fragment, items)
      }

      1 -> {
        val reminderDetail = p1 as ReminderDetail
        ReminderListFragment.Companion.showReminderUpdatedSnackbar(fragment, reminderDetail)
      }

      2 -> {
        val which = p1 as Int
        ReminderListFragment.Companion.showMenuItemPicker(fragment, which)
      }

      3 -> {
        val vehicle = p1 as Vehicle
        ReminderListFragment.Companion.createReminderSelected(fragment, vehicle)
      }

      4 -> {
        val reminderDetail = p1 as ReminderDetail
        ReminderListFragment.Companion.showReminderOptions(fragment, reminderDetail)
      }

      5 -> {
        ReminderListFragment.Companion.showErrorToast(fragment)
      }

      6 -> {
        val reminderDetail = p1 as ReminderDetail
        ReminderListFragment.Companion.showReminderDeleteConfirmationSnackbar(fragment, reminderDetail)
      }

      else -> {
        // Reached for index 7 and any other unlisted index; it opens the reminder's editor.
        val reminderDetail = p1 as ReminderDetail
        ReminderListFragment.Companion.listClicked(fragment, reminderDetail)
      }
    }
  }
}
