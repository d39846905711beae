/*
 * Runs one of eight deferred actions, chosen by the integer a, on the two captured values b and c.
 * Each branch casts b and c to the types it expects and forwards them to a single target call. The
 * selector and the values must be paired when the object is built, because a mismatched pair
 * throws ClassCastException only later, inside run. Only branch 2 catches errors from its target;
 * every other branch lets them propagate.
 */
package androidx.work.impl.utils

import android.app.job.JobParameters
import android.os.Bundle
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.facebook.login.r_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.common.internal.u_2
import com.google.firebase.storage.y_2
import concurrent.FutureResult
import events.FeatureSetItemWrapper
import instrument.CrashGuard
import lifecycle.CallbackConsumer

/** Runs one of several deferred actions, selected by [a], on the captured values [b] and [c]. */
public final class b(@JvmField public val a: Int, @JvmField public val b: Any?, @JvmField public val c: Any?) : Runnable {

    override fun run() {
        when (this.a) {
            0 -> WorkForegroundRunnable.a(this.b as WorkForegroundRunnable, this.c as SettableFuture<*>)
            1 -> {
                val binder = this.b as String?
                val device = this.c as String
                // An empty FloatArray is passed as the third argument, so this dispatch always
                // sends the button event with no numeric values.
                FeatureSetItemWrapper.processButtonEvent(binder, device, FloatArray(0))
            }
            2 -> {
                val cloudBridgeField = this.b as r_2
                val bundle = this.c as Bundle
                val cls = r_2::class.java
                // If CrashGuard already marks r_2 as crashing, the heartbeat is skipped
                // completely, and any Throwable from the call is handed back to CrashGuard for
                // that class rather than thrown.
                if (!CrashGuard.isCrashing(cls)) {
                    try {
                        cloudBridgeField.b.b(bundle, "fb_mobile_login_heartbeat")
                    } catch (th: Throwable) {
                        CrashGuard.handleThrowable(th, cls)
                    }
                }
            }
            3 -> {
                val eventSubject = this.b as y_2
                val listener = this.c
                u_2.j(listener)
                // The three removals run inside one synchronized block, so other code that locks
                // the same object never sees the listener still registered in one place but
                // already gone from another.
                synchronized(eventSubject.c.a) {
                    eventSubject.b.remove(listener)
                    eventSubject.a.remove(listener)
                    CallbackConsumer.instance.remove(listener)
                }
            }
            4 -> FragmentStrictMode.a(this.b as FragmentStrictMode.Policy, this.c as Violation)
            5 -> FragmentStrictMode.b(this.b as String, this.c as Violation)
            // Passing false to jobFinished tells JobScheduler the job is done and should not be
            // rescheduled.
            6 -> (this.b as JobInfoSchedulerService).jobFinished(this.c as JobParameters, false)
            else -> ConstraintTrackingWorker.b(this.b as ConstraintTrackingWorker, this.c as FutureResult)
        }
    }
}
