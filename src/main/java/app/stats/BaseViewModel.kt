package app.stats

import io.reactivex.Flowable

/**
 * Base of the view models that follow the app's foreground state; written for OngoingTripViewModel,
 * with only the members it overrides (the original class is lost).
 */
abstract class BaseViewModel {

    /** The view model's state stream. */
    abstract fun createObservable(): Flowable<*>

    open fun onEnterBackground() {
    }

    open fun onEnterForeground() {
    }
}
