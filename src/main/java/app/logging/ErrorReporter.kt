package app.logging

import android.util.Log

/**
 * Reports a non-fatal error of a background job: it goes to the log, and the job carries on.
 */
object ErrorReporter {
    /** Reports that an error happened where its caller keeps no throwable. */
    @JvmStatic
    fun report() {
        Log.e("ErrorReporter", "error")
    }

    @JvmStatic
    fun report(throwable: Throwable) {
        Log.e("ErrorReporter", throwable.message, throwable)
    }
}
