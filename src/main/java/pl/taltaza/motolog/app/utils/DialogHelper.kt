package pl.taltaza.motolog.app.utils

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.BaseActivity
import pl.taltaza.motolog.app.ui.common.dialog.ConfirmationDialogPresenter
import pl.taltaza.motolog.app.ui.common.query.ReminderQuery
import pl.taltaza.motolog.app.ui.reminder.list.ReminderItem
import pl.taltaza.motolog.common.model.reminder.Reminder

/** The older screens' dialogs. A cancelled dialog tells its screen (BaseActivity.onCancelled). */
class DialogHelper @Inject constructor(
    private val reminderQuery: ReminderQuery,
    private val confirmationDialogPresenter: ConfirmationDialogPresenter,
) {

    /** A message; its button confirms the dialog's tag (ConfirmationDialogPresenter). */
    fun showMessageDialog(activity: AppCompatActivity, title: String, message: String, positive: String, tag: String) {
        show(AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(positive) { _, _ -> confirmationDialogPresenter.confirm(tag) }, activity)
    }

    /** The notified reminder, and the one due after it when there is one. */
    fun showReminder(activity: AppCompatActivity, reminder: ReminderItem, next: ReminderItem?) {
        val message = listOfNotNull(reminder.reminder.note, next?.reminder?.note).joinToString("\n")
        show(AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null), activity)
    }

    /** The reminders, confirmed as they are: the answer goes back under the request's id. */
    fun showReminders(activity: AppCompatActivity, reminders: List<Reminder>, requestId: String) {
        val notes = reminders.map { it.note }.toTypedArray<CharSequence>()
        show(AlertDialog.Builder(activity).setItems(notes, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> reminderQuery.answer(requestId, reminders) }, activity)
    }

    /** The subscription (billing) screen. */
    fun showBilling(activity: android.app.Activity) {
        activity.startActivity(android.content.Intent(activity, pl.taltaza.motolog.app.ui.billing.MotoBillingActivity::class.java))
    }

    private fun show(builder: AlertDialog.Builder, activity: AppCompatActivity) {
        builder.setOnCancelListener { (activity as? BaseActivity)?.onCancelled() }.show()
    }
}
