package app.time

import io.reactivex.Maybe
import io.reactivex.subjects.BehaviorSubject

/**
 * The one function of the left-out TextUtils2.kt that the trip map screen (trip.edit.ui.TripEditMapAction)
 * calls: the second subject's current value, once.
 */
object TextUtils2 {
    fun <T : Any> createPairSecond(first: BehaviorSubject<T>, sub: BehaviorSubject<T>): Maybe<T> = sub.firstElement()
}
