@file:JvmName("ErrorLog")

package app.logging

import timber.log.Timber

/**
 * Logs a handled failure with what was being done; the error-level Timber trees (CrashReportingTree)
 * pass it on.
 */
fun logError(throwable: Throwable, message: String) {
    Timber.e(throwable, message)
}
