/*
 * Acts as an uncaught-exception handler that logs and reports a crash only when a stack frame of
 * the crash, or of one of its causes, matches the crash filter. It then always hands the exception
 * on to the previous handler, if there was one. The companion holds a shared instance.
 */
package app.crash

import app.crashreport.CrashFilter
import app.crashreport.CrashLogger
import app.crashreport.CrashReporter
import app.crashreport.ReportType

class CrashHandler(@JvmField val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    
    override fun uncaughtException(t: Thread, e: Throwable) {
        logAndReportCrash(e)
        // Runs after reporting, so the earlier handler still sees every exception; a null handler
        // means nothing further happens.
        defaultHandler?.uncaughtException(t, e)
    }

    // Walks the cause chain and reports the crash once a stack frame matches the filter.
    private fun logAndReportCrash(crash: Throwable) {
        val version = CrashFilter.version
        var current: Throwable? = crash
        var previous: Throwable? = null
        // Also stops when a throwable is its own cause, which would otherwise repeat forever.
        while (current != null && current != previous) {
            var reported = false
            for (elem in current.stackTrace) {
                if (CrashFilter.matches(elem)) {
                    // The top-level crash is reported, not the cause whose frame matched, and at
                    // most once.
                    CrashLogger.log(crash)
                    CrashReporter.report(crash, ReportType.CrashReport).send()
                    reported = true
                    break
                }
            }
            if (reported) break
            previous = current
            current = current.cause
        }
    }

    companion object {
        @JvmField
        var instance: CrashHandler? = null
    }

}
