/*
 * Handles a failure in the Bluetooth broadcast receiver. It submits two log lines to the crash
 * reporter's worker, one with the sign-in wait time and one with the current Firebase user's uid.
 * It then reports a NonFatalException and finishes the pending broadcast result.
 */
package app.bluetooth2

import android.content.BroadcastReceiver
import com.google.firebase.auth.FirebaseAuth
import crash.CrashReporter
import crashcore.LogTask
import errors.ErrorReporter
import kotlin.jvm.internal.Ref
import pl.taltaza.android.arch.logging.NonFatalException
import strings.StringUtils

/** Logs diagnostic details, reports the failure and finishes the pending broadcast. */
class BluetoothReceiverErrorHandler(
    val startTimeRef: Ref.ObjectRef<Long?>,
    val pendingResult: BroadcastReceiver.PendingResult,
    val startedAt: Long
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        val reporter = CrashReporter.getInstance()
        val signInTime = startTimeRef.element
        // If the sign-in time was never set, the message ends in "null". Otherwise it holds the
        // difference; for example, startedAt 1000 and element 1500 give "SignIn await took: 500".
        val message = "SignIn await took: " + (if (signInTime != null) signInTime - startedAt else null).toString()
        val core = reporter.core
        // Each log entry is stamped with milliseconds since the reporter core's startTime, not
        // with wall-clock time.
        val elapsed = System.currentTimeMillis() - core.startTime
        val controller = core.controller
        controller.worker.submit(LogTask(controller, elapsed, message))

        val uidReporter = CrashReporter.getInstance()
        val currentUser = FirebaseAuth.getInstance().f
        val uidMessage = StringUtils.concat("FirebaseAuth.getInstance().currentUser?.uid: ", currentUser?.R())
        val uidCore = uidReporter.core
        val uidElapsed = System.currentTimeMillis() - uidCore.startTime
        val uidController = uidCore.controller
        uidController.worker.submit(LogTask(uidController, uidElapsed, uidMessage))

        ErrorReporter.report(NonFatalException("BluetoothBroadcastReceiver failed. ", it))

        // finish is called last, after the logging and reporting are queued. It ends the
        // asynchronous broadcast, which the system would otherwise treat as still running.
        pendingResult.finish()
    }
}
