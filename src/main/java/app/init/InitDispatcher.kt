/*
 * Bundles several unrelated callback roles into one class, with the behaviour of every method
 * chosen by the integer kind fixed at construction. apply maps a value: kind 3 gives a constant,
 * kind 11 logs a worker failure and asks for a retry, kind 5 maps a lifecycle event to the event
 * that closes it, and any other kind filters a vehicle list. create builds components from a
 * ComponentProvider, and onEnabledChanged starts SDK features when a gate reports them enabled.
 * Each method switches on kind by itself, so a kind only has meaning for the interface the caller
 * uses the instance through. The secondary constructor fixes kind at 10, which falls to the else
 * branch of every switch.
 */
package app.init

import androidx.lifecycle.Lifecycle
import androidx.work.ListenableWorker
import bridge.BridgeSettings
import bridge.SettingsCallback
import com.facebook.GraphRequest
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import components.ComponentProvider
import configdata.ConfigSnapshot
import configdata.ConfigUpdate
import deferred.ProviderHandler
import deferred.ProviderSource
import diagnostics.StackTraces
import executors.MainThreadExecutor
import factory.ComponentCreator
import functions.MapFunction
import functions.ValueConsumer
import host.HostComponent
import integrity.ProcessingManager
import java.util.concurrent.ScheduledExecutorService
import logging.AppLog
import monitoring.FeatureStarter
import monitoring.MonitorBootstrap
import monitoring.MonitorListener
import monitoring.StartupRunnable
import org.json.JSONException
import pl.taltaza.motolog.common.model.uservehicle.UserVehicle
import platform.ConsoleLog
import platform.EventHub
import platform.FeatureCallback
import platform.FeatureGate
import reports.ReportUploader
import restrictions.RestrictionManager
import safety.CrashShield
import scope.LifecycleEndedException
import sdk.LogCategory
import sdk.RequestMethod
import sdk.SdkEnvironment
import sdk.SdkSettings

class InitDispatcher(val kind: Int) : ComponentCreator, SuccessContinuation<Any?, Any?>, MapFunction<Any, Any>, ProviderHandler, ValueConsumer<Any?>, FeatureCallback {

    constructor(host: HostComponent?) : this(10)

    /**
     * The value's type must match the kind: any kind not listed below casts t to
     * List<UserVehicle>, so passing another type throws ClassCastException.
     */
    override fun apply(t: Any): Any = when (kind) {
        3 -> 1L
        // t must be a Throwable, and only its message is logged; Result.retry makes WorkManager
        // reschedule the work instead of marking it failed.
        11 -> {
            AppLog.instance.report("GetTripCoordsWork failed: ${(t as Throwable).message}")
            ListenableWorker.Result.retry()
        }
        // Each event maps to the one that closes its scope; for example ON_START gives ON_STOP,
        // and ON_PAUSE also gives ON_STOP. ON_STOP, ON_DESTROY and ON_ANY throw
        // LifecycleEndedException with the last event in the message.
        5 -> when (t as Lifecycle.Event) {
            Lifecycle.Event.ON_CREATE -> Lifecycle.Event.ON_DESTROY
            Lifecycle.Event.ON_START -> Lifecycle.Event.ON_STOP
            Lifecycle.Event.ON_RESUME -> Lifecycle.Event.ON_PAUSE
            Lifecycle.Event.ON_PAUSE -> Lifecycle.Event.ON_STOP
            else -> throw LifecycleEndedException("Lifecycle has ended! Last event was $t")
        }
        else -> (t as List<UserVehicle>).filter { it.isValue }
    }

    override fun accept(t: Any?) {
        t as Throwable?
    }

    /**
     * Kind 1 casts the value to ConfigSnapshot and every other kind casts it to ConfigUpdate, so a
     * value of the wrong type throws here. Either way the returned task has already completed with
     * a null result.
     */
    override fun then(p0: Any?): Task<Any?> {
        return if (kind == 1) {
            p0 as ConfigSnapshot?
            Tasks.forResult(null)
        } else {
            p0 as ConfigUpdate?
            Tasks.forResult(null)
        }
    }

    override fun create(p0: ComponentProvider): Any? = when (kind) {
        0 -> {
            val config = p0.allOf(VersionEntry::class.java)
            // Lazily creates the shared registry with double-checked locking.
            var registry = VersionRegistry.instance
            if (registry == null) {
                synchronized(VersionRegistry::class.java) {
                    // Reading instance again inside the lock stops two threads that both saw null
                    // from each building a registry, where the later one would replace the
                    // earlier.
                    registry = VersionRegistry.instance
                    if (registry == null) {
                        registry = VersionRegistry()
                        VersionRegistry.instance = registry
                    }
                }
            }
            UserAgentBuilder(config, registry)
        }
        // Kinds 6 to 8 cast whatever the matching registrar field returns to
        // ScheduledExecutorService; a value of another type throws ClassCastException.
        6 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
        7 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
        8 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
        // Kind 9 returns the main-thread executor singleton, not a scheduled executor.
        9 -> {
            ExecutorsRegistrar.a
            MainThreadExecutor.INSTANCE
        }
        // Kinds 13 to 17 and every unlisted kind each call a different registrar method, passing
        // the same provider.
        13 -> FirebaseSessionsRegistrar.f(p0)
        14 -> FirebaseSessionsRegistrar.e(p0)
        15 -> FirebaseSessionsRegistrar.d(p0)
        16 -> FirebaseSessionsRegistrar.c(p0)
        17 -> FirebaseSessionsRegistrar.a(p0)
        else -> FirebaseSessionsRegistrar.b(p0)
    }

    /**
     * Every branch acts only when enabled is true, so a false notification does nothing for any
     * kind.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        when (kind) {
            20 -> if (enabled) {
                if (SdkEnvironment.canReport()) {
                    // Kind 20 registers three further gate checks, one for each report feature,
                    // and only when SdkEnvironment.canReport() allows reporting.
                    FeatureGate.check(FeatureStarter(26), FeatureGate.Feature.CrashReport)
                    FeatureGate.check(FeatureStarter(27), FeatureGate.Feature.ErrorReport)
                    FeatureGate.check(FeatureStarter(28), FeatureGate.Feature.AnrReport)
                }
            }
            21 -> if (enabled) {
                // Branches 21, 26, 27 and the default follow one guard: a class that CrashShield
                // has disabled is skipped, and any Throwable raised while starting it goes to
                // CrashShield for that class instead of propagating.
                if (!CrashShield.isDisabled(MonitorBootstrap::class.java)) {
                    try {
                        EventHub.listeners.add(MonitorListener())
                        EventHub.start()
                    } catch (e: Throwable) {
                        CrashShield.handle(e, MonitorBootstrap::class.java)
                    }
                }
            }
            22 -> if (enabled) {
                // Kinds 22 to 24 only ever set their flag to true; nothing here clears it.
                SdkSettings.firstToggleEnabled = true
            }
            23 -> if (enabled) {
                SdkSettings.secondToggleEnabled = true
            }
            24 -> if (enabled) {
                SdkSettings.thirdToggleEnabled = true
            }
            26 -> if (enabled) {
                if (!CrashShield.isDisabled(ReportUploader::class.java)) {
                    try {
                        // The inner catch swallows any Exception from the executor, such as a
                        // rejected task, so only Errors reach CrashShield.
                        try {
                            SdkSettings.executor().execute(StartupRunnable(4))
                        } catch (e: Exception) {
                        }
                    } catch (e: Throwable) {
                        CrashShield.handle(e, ReportUploader::class.java)
                    }
                }
            }
            27 -> if (enabled) {
                if (!CrashShield.isDisabled(RestrictionManager::class.java)) {
                    try {
                        RestrictionManager.instance.refresh()
                        val blockedNames = RestrictionManager.blockedNames
                        // Restrictions stay enabled if either list is non-empty: with no names and
                        // one blocked param, enabled becomes true. Only when both are null or
                        // empty is the flag cleared, and the method returns early.
                        if (blockedNames == null || blockedNames.isEmpty()) {
                            val blockedParams = RestrictionManager.blockedParams
                            if (blockedParams == null || blockedParams.isEmpty()) {
                                RestrictionManager.enabled = false
                                return
                            }
                        }
                        RestrictionManager.enabled = true
                    } catch (e: Throwable) {
                        CrashShield.handle(e, RestrictionManager::class.java)
                    }
                }
            }
            28 -> if (enabled) {
                val tag = BridgeSettings.tag
                try {
                    // The request path is built by appending the application id to the fixed
                    // prefix, and SettingsCallback(0) receives the response.
                    val request = GraphRequest(null, "/cloudbridge_settings" + SdkSettings.applicationId(), null, RequestMethod.GET, SettingsCallback(0))
                    ConsoleLog.log(LogCategory.APP_EVENTS, tag as String, " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)
                    request.d()
                } catch (e: JSONException) {
                    // Only JSONException is caught and logged with its stack trace; any other
                    // exception propagates to the caller.
                    ConsoleLog.log(LogCategory.APP_EVENTS, tag as String, " \n\nGraph Request Exception: \n=============\n%s\n\n ", StackTraces.describe(e))
                }
            }
            else -> if (enabled) {
                if (!CrashShield.isDisabled(ProcessingManager::class.java)) {
                    try {
                        // The flag is set before start, so it already reads true while start runs.
                        ProcessingManager.enabled = true
                        ProcessingManager.instance.start()
                    } catch (e: Throwable) {
                        CrashShield.handle(e, ProcessingManager::class.java)
                    }
                }
            }
        }
    }

    override fun onProviderAvailable(p0: ProviderSource?) {
    }
}
