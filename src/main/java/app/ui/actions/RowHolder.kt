package app.ui.actions

import app.reminders.ReminderDetail
import io.reactivex.functions.Consumer

/**
 * The reminder rows' presenter as the reminder actions sheet uses it: each picked action hands
 * the reminder to its consumer.
 */
interface RowHolder {

    fun editAction(): Consumer<ReminderDetail>

    fun duplicateAction(): Consumer<ReminderDetail>

    fun deleteAction(): Consumer<ReminderDetail>
}
