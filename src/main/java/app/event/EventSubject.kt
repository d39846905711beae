package app.event

import io.reactivex.subjects.PublishSubject

/** A presenter's stream of events, as its screen follows it: the library's PublishSubject. */
fun EventSubject(): PublishSubject<Any> = PublishSubject.create()
