package pl.taltaza.motolog.app.core

import javax.inject.Inject

/** The older reminders' scheduler; the drawer only holds it. */
class ReminderScheduler @Inject constructor()
