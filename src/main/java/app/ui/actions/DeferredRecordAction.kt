package app.ui.actions

import app.reminders.ReminderDetail

/**
 * Index 0 deletes the reminder, and any other index marks it done. Nothing runs until invoked.
 */
class DeferredRecordAction(
    val fragment: OverviewFragment,
    val entry: ReminderDetail,
    val caseIndex: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                fragment.mainViewModel.deleteReminder(entry)
            }
            else -> {
                fragment.mainViewModel.markReminderDone(entry)
            }
        }
        return Unit
    }
}
