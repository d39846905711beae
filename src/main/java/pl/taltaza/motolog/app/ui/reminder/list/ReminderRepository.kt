package pl.taltaza.motolog.app.ui.reminder.list

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import pl.taltaza.motolog.common.model.reminder.Reminder

/** The older screens' reminders: the list last saved. */
@Singleton
class ReminderRepository @Inject constructor() {
    private val saved = BehaviorSubject.createDefault(emptyList<Reminder>())

    fun reminders(): Observable<List<Reminder>> = saved.take(1)

    fun save(reminders: List<Reminder>) {
        saved.onNext(reminders)
    }

    /** The reminders saved, as they change. */
    fun observeReminders(): Observable<List<Reminder>> = saved

    /** The reminders a dialog answered with: saved. */
    fun handleReminders(reminders: List<Reminder>) = save(reminders)
}
