package reminder.ui

import app.reminders.ReminderDetail
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * One callback type serves all the fragment's streams. The index picks both the handler and the
 * type p1 is cast to, so a mismatched index throws ClassCastException.
 */
internal class ReminderListLambda(
  private val fragment: ReminderListFragment,
  private val index: Int
) : Function1<Any?, Unit> {
  override fun invoke(p1: Any?): Unit {
    when (index) {
      0 -> {
        val items = p1 as List<*>
        ReminderListFragment.Companion.listRemindersChanged(fragment, items)
      }

      1 -> {
        val it = p1 as ReminderDetail
        ReminderListFragment.Companion.showReminderUpdatedSnackbar(fragment, it)
      }

      2 -> {
        val it = p1 as Int
        ReminderListFragment.Companion.showMenuItemPicker(fragment, it)
      }

      3 -> {
        val it = p1 as Vehicle
        ReminderListFragment.Companion.createReminderSelected(fragment, it)
      }

      4 -> {
        val it = p1 as ReminderDetail
        ReminderListFragment.Companion.showReminderOptions(fragment, it)
      }

      // p1 is never read here, so any value, null included, works.
      5 -> {
        ReminderListFragment.Companion.showErrorToast(fragment)
      }

      6 -> {
        val it = p1 as ReminderDetail
        ReminderListFragment.Companion.showReminderDeleteConfirmationSnackbar(fragment, it)
      }

      else -> {
        // Every index above 6 lands here; onResume passes 7.
        val it = p1 as ReminderDetail
        ReminderListFragment.Companion.listClicked(fragment, it)
      }
    }
  }
}
