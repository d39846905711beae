/*
 * Supplies an RxJava error consumer that logs each received throwable through Timber.
 */
package pl.taltaza.motolog.app.firebase

import io.reactivex.functions.Consumer
import timber.log.Timber

/** Logs a stream's error. */
object ErrorLogger {
    @JvmStatic
    fun errorConsumer(): Consumer<Throwable> = Consumer { Timber.e(it) }
}
