/*
 * Turns two boolean flags into start and stop calls: work runs while either flag is true and stops
 * once both are false. Subscriptions converted through asObservable live until eventRelay
 * terminates.
 */
package pl.taltaza.motolog.app.bl

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

abstract class HolderServiceAware : Holder() {
    val forgroundIndicator: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val backgroundIndicator: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val eventRelay: PublishSubject<Unit> = PublishSubject.create()

    init {
        // Both flags start false, so at construction this emits false once and stopWork runs on
        // the main thread. After that only real switches pass: background true starts work, true
        // again does nothing, and false stops it.
        Observables.combineLatest(forgroundIndicator, backgroundIndicator) { f, s -> f || s }
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe { active -> if (active) startWork() else stopWork() }
    }

    override fun <T> asObservable(): AutoDisposeConverter<T> {
        // Only termination of eventRelay disposes; Unit items pushed through it are ignored.
        return AutoDispose.autoDisposable(eventRelay.ignoreElements())
    }

    override fun onEnterBackground() {
        backgroundIndicator.onNext(false)
    }

    /**
     * Foreground pushes true into backgroundIndicator and onEnterBackground pushes false; neither
     * touches forgroundIndicator.
     */
    override fun onEnterForeground() {
        backgroundIndicator.onNext(true)
    }

}
