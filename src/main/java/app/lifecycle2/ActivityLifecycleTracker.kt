/*
 * Keeps process-wide lifecycle and session state that other classes read and write directly: a
 * single-threaded scheduler, a lock, activity counters, the current activity and session, and one
 * pending scheduled task. activateApp takes effect only on its first call; it registers a feature
 * dispatcher, stores the source application and installs lifecycle callbacks. cancelScheduledFlush
 * clears the pending task under the lock.
 */
package app.lifecycle2

import android.app.Activity
import android.app.Application
import config.FeatureRegistry
import app.appevents.FeatureDispatcher
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object ActivityLifecycleTracker {
    val TAG: String = ActivityLifecycleTracker::class.java.canonicalName
        ?: "com.facebook.appevents.internal.ActivityLifecycleTracker"

    /**
     * Scheduled tasks run one at a time on this single thread, in the order they become due.
     */
    val singleThreadExecutor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * Guards currentFuture in cancelScheduledFlush.
     */
    val lock = Any()

    val activityReferences = AtomicInteger(0)
    val initialized: AtomicBoolean = AtomicBoolean(false)
    var currentActivityRef: WeakReference<Activity>? = null
    @Volatile
    var currentSession: CalculatedStat? = null
    var activityCount = 0
    @Volatile
    var currentFuture: ScheduledFuture<*>? = null
    var lastActivityTime: Long = 0
    var sourceApplication: String? = null

    val sessionId: UUID?
        get() = if (currentSession != null) currentSession?.sessionId else null

    fun cancelScheduledFlush() {
        synchronized(lock) {
            if (currentFuture != null) {
                // Passing false lets a run that has already started finish; only runs that have
                // not begun are stopped.
                currentFuture?.cancel(false)
            }
            // Cleared even when nothing was pending, so later callers always see null after this
            // call.
            currentFuture = null
        }
    }

    fun activateApp(application: Application, appId: String?) {
        // Only the first caller flips the flag from false to true, so any later call returns here,
        // even one with a different application or appId.
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        FeatureRegistry.register(
            FeatureDispatcher(15),
            FeatureRegistry.Feature.CodelessEvents,
        )
        // Stored before the callbacks are registered.
        sourceApplication = appId
        application.registerActivityLifecycleCallbacks(
            ActivityCallbacks(),
        )
    }
}
