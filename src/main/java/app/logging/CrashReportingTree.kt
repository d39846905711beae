package app.logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.PrintWriter
import java.io.StringWriter
import timber.log.Timber

/**
 * A Timber logging tree that forwards error-level messages and exceptions
 * to Firebase Crashlytics.
 */
class CrashReportingTree : Timber.Tree() {
    val minPriority = Log.ERROR

    /**
     * Only ERROR and ASSERT pass, because ASSERT is the one priority above ERROR. Lower levels
     * never reach log.
     */
    override fun isLoggable(priority: Int): Boolean {
        return priority >= minPriority
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        // Without a throwable, the message is logged and no exception is recorded.
        if (t == null) {
            FirebaseCrashlytics.getInstance().log(message)
            return
        }

        val finalMessage: String =
            message.let { mainMessage ->
                val stringWriter = StringWriter(256)
                val printWriter = PrintWriter(stringWriter, false)
                t.printStackTrace(printWriter)
                printWriter.flush()
                val stackTrace = stringWriter.toString()
                // Strips the stack trace text that Timber appends to the message.
                val msg = mainMessage.replace(stackTrace, "")
                return@let msg
            }
        FirebaseCrashlytics.getInstance().log(finalMessage)

        FirebaseCrashlytics.getInstance().recordException(t)
    }
}
