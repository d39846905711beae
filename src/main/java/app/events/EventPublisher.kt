package app.events

import io.reactivex.Observable
import io.reactivex.subjects.Subject

/** Publishes a presenter's outcome events on its event stream (PermissionAwarePresenter's events). */
object EventPublisher {

    /** The event of an action the user's permission refused (the action did nothing). */
    val USER_CANCELED = Any()

    @Suppress("UNCHECKED_CAST")
    fun publishUserCanceledEvents(events: Observable<Any>) {
        (events as Subject<Any>).onNext(USER_CANCELED)
    }
}
