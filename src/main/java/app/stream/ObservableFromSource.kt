package app.stream

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/** The single result of a source (a permission check, a query) as an observable that hands it to a callback. */
class ObservableFromSource<T : Any>(source: Single<T>) {
    private val observable: Observable<T> = source.toObservable()

    /** A failed source is logged; the callback gets only a result. */
    fun subscribe(callback: (T) -> Unit): Disposable = observable.subscribe({ callback(it) }, { Timber.w(it) })
}
