package pl.taltaza.motolog.app.ui.common.dialog

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/** Carries a dialog's answer (a list of values) back to the screen that opened it, by the session's id. */
@Singleton
class DialogResultBus @Inject constructor() {
    private val results = PublishSubject.create<Pair<String, List<Any?>>>()

    fun post(sessionId: String, values: List<Any?>) = results.onNext(sessionId to values)

    fun observeResults(sessionId: String): Observable<List<*>> =
        results.filter { it.first == sessionId }.map { it.second }
}
