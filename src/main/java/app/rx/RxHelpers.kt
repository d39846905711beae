package app.rx

import io.reactivex.Maybe
import io.reactivex.Observable

/** Rx calls the form rows share. */
object RxHelpers {
    /** The first value of [source] ([subject] is the same stream, as the rows pass it). */
    @JvmStatic
    fun <T> firstElement(source: Observable<T>, subject: Observable<T>): Maybe<T> = source.firstElement()
}
