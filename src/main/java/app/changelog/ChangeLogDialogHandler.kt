package app.changelog

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * The change log the timeline's change log card and the recent changes screen show. The change
 * log entries (ChangeLogEntry, which ChangeLogManager builds the list from) are lost, so the list
 * is empty and dismissing has nothing to remember.
 */
class ChangeLogDialogHandler @Inject constructor() : DialogHandler {

    private val errors = PublishSubject.create<Throwable>()

    override fun dataStream(): Observable<List<Any>> = Observable.just(emptyList())

    override fun onDismiss() {
    }

    override fun errorStream(): Observable<Throwable> = errors
}
