package pl.taltaza.motolog.app.ui.common.query

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import pl.taltaza.motolog.common.model.reminder.Reminder

/** Carries the reminders a dialog answered with back to the screen that asked, by the request's id. */
@Singleton
class ReminderQuery @Inject constructor() {
    private val answers = PublishSubject.create<Pair<String, List<Reminder>>>()

    fun answer(requestId: String, reminders: List<Reminder>) = answers.onNext(requestId to reminders)

    fun query(requestId: String): Observable<List<Reminder>> =
        answers.filter { it.first == requestId }.map { it.second }
}
