package pl.taltaza.motolog.app.ui.reminder.list

import pl.taltaza.motolog.common.model.reminder.Reminder

/** A reminder as the older reminder list and its dialogs show it. */
class ReminderItem(val reminder: Reminder)
