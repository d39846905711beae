/*
 * Publishes whether the trip state is active: true while a trip runs or while the view is in the
 * foreground. Both inputs start false, and combineLatest merges them with OR. distinctUntilChanged
 * forwards only changes to stateSubject, which createObservable exposes.
 */
package app.stats

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

open class OngoingTripViewModel : BaseViewModel() {
    val tripRunning = BehaviorSubject.createDefault(false)
    val foreground = BehaviorSubject.createDefault(false)
    val stateSubject = PublishSubject.create<Boolean>()

    /**
     * Both subjects have defaults, so the first false is emitted here before anyone subscribes,
     * and a PublishSubject does not replay it.
     */
    init {
        Observable.combineLatest(tripRunning, foreground, RunningOrForegroundCombiner())
            .subscribeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe { stateSubject.onNext(it) }
    }

    override fun createObservable() = stateSubject.hide().toFlowable(BackpressureStrategy.MISSING)

    override fun onEnterBackground() {
        foreground.onNext(false)
    }

    override fun onEnterForeground() {
        foreground.onNext(true)
    }

    class RunningOrForegroundCombiner : BiFunction<Boolean, Boolean, Boolean> {

        override fun apply(t1: Boolean, t2: Boolean): Boolean = t1 || t2

    }

}
