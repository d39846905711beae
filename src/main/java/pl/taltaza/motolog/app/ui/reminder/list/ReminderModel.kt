package pl.taltaza.motolog.app.ui.reminder.list

import javax.inject.Inject

/** The older reminder list's model; the vehicle page only holds it. */
class ReminderModel @Inject constructor()
