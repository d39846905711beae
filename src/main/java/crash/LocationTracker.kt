package crash

import timber.log.Timber

/**
 * Records non-fatal exceptions of background work (the sync); called as a function. No crash
 * reporting service is reachable here, so the exception goes to the log.
 */
open class LocationTracker {

    open fun recordException(throwable: Throwable) {
        Timber.e(throwable)
    }

    operator fun invoke(throwable: Throwable) = recordException(throwable)

    companion object {
        private val instance = LocationTracker()

        @JvmStatic
        fun getInstance(): LocationTracker = instance
    }
}
