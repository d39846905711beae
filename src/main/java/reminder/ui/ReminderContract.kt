package reminder.ui

/**
 * The reminder list screen's presenter as the fragment injects it; ReminderPresenter is the one
 * implementation, and the fragment casts to it to reach its streams.
 */
interface ReminderContract
