package app.ui.actions

import app.reminders.ReminderDetail

/**
 * Index 0 restores the deleted reminder (the undo of a deletion), and any other index deletes it
 * (the retry of a failed deletion), as the reminder list's snackbars do (ReminderActionLambda).
 * Nothing runs until invoked.
 */
class DeferredRecordAction(
    val fragment: OverviewFragment,
    val entry: ReminderDetail,
    val caseIndex: Int
) : () -> Unit {

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                fragment.viewModel.restoreReminder(entry)
            }
            else -> {
                fragment.viewModel.deleteReminder(entry)
            }
        }
    }
}
