/*
 * Looks through the system's list of processes in error state for one that is not responding and
 * has this app's uid. When it finds one, it turns the main thread's current stack into a JSON
 * array of frame strings and passes it, with the process's short message, to g0.b.a. Any throwable
 * raised inside the check is caught and passed to j0.a_2.a.
 */
package app.diagnostics

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import app.appevents.Selector
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONArray

object AnrReporter {
    private val uid = Process.myUid()
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var lastStackTrace = ""
    private val stackTraceCache = Selector(16)

    @JvmStatic
    fun reportAnr(activityManager: ActivityManager) {
        if (j0.a_2.b(AnrReporter::class.java)) {
            return
        }
        try {
            // A null list means no process is in an error state, so there is nothing to report.
            val processes = activityManager.getProcessesInErrorState() ?: return
            for (process in processes) {
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && process.uid == uid) {
                    val mainThread = Looper.getMainLooper().getThread()
                    val array = JSONArray()
                    for (element in mainThread.stackTrace) {
                        array.put(element.toString())
                    }
                    val stacktrace = array.toString()
                    // report each distinct main-thread stack only once
                    if (stacktrace != lastStackTrace && g0.i.d(mainThread)) {
                        // The stack is stored only when it is reported, so a stack that g0.i.d
                        // rejects can still be reported on a later call.
                        lastStackTrace = stacktrace
                        g0.b.a(process.shortMsg, stacktrace).b()
                    }
                }
            }
        } catch (e: Throwable) {
            j0.a_2.a(e, AnrReporter::class.java)
        }
    }
}
