/*
 * Routes many unrelated callback interfaces through one class whose integer kind picks the
 * behaviour at each call. onCompleted is the busiest path. For kinds 0 to 6 and 15 it switches one
 * SDK feature on (15 also switches it off) behind a CrashShield guard. Kind 26 installs a
 * process-wide crash handler and uploads stored crash-shield reports, kind 27 sends up to 1000
 * stored error reports, and every other kind starts ANR reporting. combine and apply also branch
 * on kind, while the remaining overrides ignore it and either delegate, cast or throw. State lives
 * in shared singletons, and guards such as the CrashHandler.instance null check and
 * AnrReporter.enabled keep repeated calls from installing things twice.
 */
package app.appevents

import startup.RequestBatchTask
import startup.RequestBatch
import startup.FacebookSdk
import startup.SdkChecks
import startup.ReportCallback

import crash.report.Payload

import app.stats.SwitchFunction
import app.common.Owner

import android.database.Cursor
import android.text.Editable
import android.util.Base64

import androidx.arch.core.util.Function
import androidx.work.ListenableWorker
import androidx.work.impl.model.WorkSpec

import com.facebook.GraphRequest
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.database.DatabaseRegistrar

import sdkinternal.SettingsUtils
import sdkinternal.BatchLogger
import sdkinternal.FeatureCallback
import sdkinternal.FeatureFlags
import sdkinternal.AppSettings

import java.io.File
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.task2.FiveViewBinding
import app.trips.SortComparator
import app.motion.DeviceIdentity
import app.crash.CrashHandler
import app.crash.CrashReportUploader
import app.diagnostics.AnrReporter
import app.diagnostics.AnrWatcher
import components.InstanceFactory
import dedupe.EventDeduplicator
import errorreport.ErrorReport
import eventfilters.BlockedEvents
import eventfilters.EventRedactor
import eventfilters.ParameterFilter
import eventfilters.RulesFilter
import eventstore.QueryFunction
import filters.ReportFileFilter
import functions.Combiner
import functions.Mapper
import functions.Sink
import instrument.CrashAnalyzer
import instrument.ReportLoader
import instrument.ReportStorage
import ondevice.OnDeviceFeature
import optional.OptionalValue
import priorities.PriorityCodes
import serialization.PayloadJson
import sessions.SessionMonitor
import shield.CrashShield
import tasks.FailureListener
import tasks.ResultFunction
import transport.BackendContext
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle

// Shared implementation of several callbacks; the behaviour is picked by [kind].
class CombineFunction(@JvmField val kind: Int) :
    FeatureCallback,
    Combiner,
    FailureListener,
    InstanceFactory,
    ResultFunction,
    Mapper,
    Function<Any?, Any?>,
    ShapeAppearanceModel.CornerSizeUnaryOperator,
    TextInputLayout.LengthCounter,
    com.google.firebase.storage.x_2,
    Sink,
    QueryFunction {

    /**
     * The owner argument is dropped and kind becomes 25. No branch names 25, so such an instance
     * takes the else branch everywhere: ANR setup in onCompleted, the vehicle-index lookup in
     * combine, and cursor reading in apply.
     */
    constructor(owner: Owner) : this(25)

    /**
     * Reached only from kind 26 of onCompleted, and does nothing when recordException is false.
     * Handler installation always runs before the CrashShield report upload, so crashes raised
     * while building requests already reach the new handler.
     */
    private fun setupCrashReporting(recordException: Boolean) {
        if (recordException) {
            // The lock makes the null check and the assignment of CrashHandler.instance one step,
            // so two threads cannot both install a handler.
            synchronized(CrashHandler.lock) {
                if (SdkChecks.isLoggingEnabled()) {
                    CrashReportUploader.upload()
                }
                // This check makes installation idempotent. The new handler is built around
                // whatever default handler existed before, and only then replaces it globally.
                if (CrashHandler.instance == null) {
                    val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                    val handler = CrashHandler(defaultHandler)
                    CrashHandler.instance = handler
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                }
            }
            if (FeatureFlags.isEnabled(FeatureFlags.Feature.CrashShield)) {
                CrashAnalyzer.enabled = true
                if (SdkChecks.isLoggingEnabled()) {
                    if (!SettingsUtils.isRestricted()) {
                        val reportDir = ReportStorage.reportDir()
                        // A missing directory and a failed listFiles (which returns null) both end
                        // up as an empty array, so the loop simply does no work.
                        val files: Array<File> = if (reportDir == null) {
                            emptyArray()
                        } else {
                            // Only files accepted by ReportFileFilter(7) are considered. Kind 27
                            // uses filter 8 on the same directory, so the two paths read different
                            // report files.
                            reportDir.listFiles(ReportFileFilter(7)) ?: emptyArray()
                        }
                        val requests = ArrayList<GraphRequest>()
                        for (file in files) {
                            val report = ReportLoader.load(file)
                            // Reports that fail isValid are skipped and never posted.
                            if (report.isValid()) {
                                val json = JSONObject()
                                // If building the JSON body throws JSONException, that one report
                                // is dropped silently and the loop moves on to the next file.
                                try {
                                    json.put("crash_shield", report.toString())
                                    // For example, an application id of 123 gives the request path
                                    // "123/instruments".
                                    val path = String.format("%s/instruments", FacebookSdk.getApplicationId())
                                    val callback = ReportCallback(report, 2)
                                    requests.add(GraphRequest.newPostRequest(null, path, json, callback))
                                } catch (e1: JSONException) {
                                }
                            }
                        }
                        // No batch is built or executed when no file produced a request.
                        if (!requests.isEmpty()) {
                            val batch = RequestBatch(requests)
                            BatchLogger.check(batch)
                            RequestBatchTask(batch).executeOnExecutor(FacebookSdk.getExecutor())
                        }
                    }
                }
                // This flag is set whenever the CrashShield feature is on, even when logging is
                // disabled or settings are restricted and no upload took place.
                CrashShield.enabled = true
            }
            if (FeatureFlags.isEnabled(FeatureFlags.Feature.ThreadCheck)) {
                // no thread check setup is needed here
            }
        }
    }

    /**
     * Kinds 0 to 6 share one pattern. When recordException is true and the feature class is not
     * already marked as crashing, the feature is enabled inside a try, and any Throwable goes to
     * CrashShield.handle for that class. When recordException is false, these kinds do nothing.
     */
    override fun onCompleted(recordException: Boolean) {
        when (this.kind) {
            0 -> {
                if (recordException) {
                    if (!CrashShield.isCrashing(OnDeviceFeature::class.java)) {
                        try {
                            // Kind 0 only schedules a Selector with kind 10 through SettingsUtils
                            // and does not set any enabled flag here.
                            SettingsUtils.schedule(Selector(10))
                        } catch (e1: Throwable) {
                            CrashShield.handle(e1, OnDeviceFeature::class.java)
                        }
                    }
                }
                return
            }
            1 -> {
                if (recordException) {
                    if (!CrashShield.isCrashing(EventDeduplicator::class.java)) {
                        try {
                            EventDeduplicator.enabled = true
                            EventDeduplicator.initialize()
                        } catch (e1: Throwable) {
                            CrashShield.handle(e1, EventDeduplicator::class.java)
                        }
                    }
                }
                return
            }
            2 -> {
                if (recordException) {
                    if (!CrashShield.isCrashing(SessionMonitor::class.java)) {
                        try {
                            SessionMonitor.enabled.set(true)
                            SessionMonitor.start()
                        } catch (e1: Throwable) {
                            CrashShield.handle(e1, SessionMonitor::class.java)
                        }
                    }
                }
                return
            }
            3 -> {
                if (recordException) {
                    if (!CrashShield.isCrashing(ParameterFilter::class.java)) {
                        try {
                            ParameterFilter.enabled = true
                            ParameterFilter.initialize()
                        } catch (e1: Throwable) {
                            CrashShield.handle(e1, ParameterFilter::class.java)
                        }
                    }
                }
                return
            }
            4 -> {
                if (recordException) {
                    if (!CrashShield.isCrashing(RulesFilter::class.java)) {
                        try {
                            // The inner guard and handler receive the RulesFilter object itself
                            // rather than its class. A failure while loading settings is handled
                            // there, and the code still goes on to check the rules below.
                            if (!CrashShield.isCrashing(RulesFilter)) {
                                try {
                                    val settings = AppSettings.querySettings(FacebookSdk.getApplicationId(), false)
                                    if (settings != null) {
                                        // Rules are replaced only when settings are returned.
                                        // Otherwise any earlier value of RulesFilter.rules is
                                        // kept.
                                        RulesFilter.rules = settings.ruleConfig
                                    }
                                } catch (e1: Throwable) {
                                    CrashShield.handle(e1, RulesFilter)
                                }
                            }
                            // The filter is enabled only once rules exist, so a failed or empty
                            // settings query leaves it off unless rules were loaded before.
                            if (RulesFilter.rules != null) {
                                RulesFilter.enabled = true
                            }
                        } catch (e1: Throwable) {
                            CrashShield.handle(e1, RulesFilter::class.java)
                        }
                    }
                }
                return
            }
            5 -> {
                if (recordException) {
                    if (!CrashShield.isCrashing(BlockedEvents::class.java)) {
                        try {
                            if (!CrashShield.isCrashing(BlockedEvents)) {
                                try {
                                    val settings = AppSettings.querySettings(FacebookSdk.getApplicationId(), false)
                                    if (settings != null) {
                                        // A null parse result keeps the previous
                                        // BlockedEvents.names.
                                        val names = SettingsUtils.parseStringSet(settings.eventList)
                                        if (names != null) {
                                            BlockedEvents.names = names
                                        }
                                    }
                                } catch (e1: Throwable) {
                                    CrashShield.handle(e1, BlockedEvents)
                                }
                            }
                            val names = BlockedEvents.names
                            // An empty or absent name set leaves BlockedEvents disabled, even
                            // though the settings lookup itself succeeded.
                            if (names != null && !names.isEmpty()) {
                                BlockedEvents.enabled = true
                            }
                        } catch (e1: Throwable) {
                            CrashShield.handle(e1, BlockedEvents::class.java)
                        }
                    }
                }
                return
            }
            6 -> {
                if (recordException) {
                    if (!CrashShield.isCrashing(EventRedactor::class.java)) {
                        try {
                            EventRedactor.initialize()
                            // EventRedactor is enabled only when initialize left at least one
                            // entry.
                            if (!EventRedactor.entries.isEmpty()) {
                                EventRedactor.enabled = true
                            }
                        } catch (e1: Throwable) {
                            CrashShield.handle(e1, EventRedactor::class.java)
                        }
                    }
                }
                return
            }
            // Kind 15 is the only kind here that also acts on false: true sets
            // DeviceIdentity.enableFlag and false clears it, each behind its own CrashShield
            // guard.
            15 -> {
                if (recordException) {
                    if (!CrashShield.isCrashing(DeviceIdentity::class.java)) {
                        try {
                            DeviceIdentity.enableFlag.set(true)
                        } catch (e11: Throwable) {
                            CrashShield.handle(e11, DeviceIdentity::class.java)
                        }
                    }
                } else if (!CrashShield.isCrashing(DeviceIdentity::class.java)) {
                    try {
                        DeviceIdentity.enableFlag.set(false)
                    } catch (e12: Throwable) {
                        CrashShield.handle(e12, DeviceIdentity::class.java)
                    }
                }
                return
            }
            26 -> setupCrashReporting(recordException)
            27 -> {
                if (recordException) {
                    // Error reports are gathered only when logging is enabled and settings are not
                    // restricted. Otherwise the call has no effect.
                    if (SdkChecks.isLoggingEnabled() && !SettingsUtils.isRestricted()) {
                        val reportDir = ReportStorage.reportDir()
                        val files: Array<File> = if (reportDir == null) {
                            emptyArray()
                        } else {
                            reportDir.listFiles(ReportFileFilter(8)) ?: emptyArray()
                        }
                        val reports = ArrayList<ErrorReport>()
                        for (file in files) {
                            val report = ErrorReport()
                            val name = file.name
                            report.fileName = name
                            val json = ReportStorage.readReport(name)
                            if (json != null) {
                                // optLong turns a missing timestamp key into 0, so any report
                                // whose JSON was read keeps a timestamp. optString with a null
                                // fallback leaves message null when "error_message" is absent.
                                report.timestamp = json.optLong("timestamp", 0L)
                                report.message = json.optString("error_message", null)
                            }
                            // Reports without a message are dropped. A report whose file could not
                            // be read keeps only the timestamp ErrorReport starts with.
                            if (report.message != null && report.timestamp != null) {
                                reports.add(report)
                            }
                        }
                        // Sorting happens before the cap below, so the comparator decides which
                        // reports are kept when there are more than 1000.
                        reports.sortWith(SortComparator(11))
                        val array = JSONArray()
                        var index = 0
                        // For example, 1500 valid reports put only the first 1000 into the array,
                        // while the callback below still receives the full list of 1500.
                        while (index < reports.size && index < 1000) {
                            array.put(reports[index])
                            index++
                        }
                        ReportStorage.sendReports("error_reports", array, ReportCallback(reports, 3))
                    }
                }
                return
            }
            else -> {
                // Every kind not named above lands here, including the 25 set by the secondary
                // constructor.
                if (recordException) {
                    // Locking on the class serialises concurrent calls, and getAndSet(true) lets
                    // only the first call through. That call sees false and proceeds, and later
                    // ones see true and skip, so pending reports are sent and the watcher is
                    // scheduled at most once.
                    synchronized(AnrReporter::class.java) {
                        if (!CrashShield.isCrashing(AnrReporter::class.java)) {
                            try {
                                if (!AnrReporter.enabled.getAndSet(true)) {
                                    if (SdkChecks.isLoggingEnabled()) {
                                        AnrReporter.sendPendingReports()
                                    }
                                    if (!CrashShield.isCrashing(AnrWatcher::class.java)) {
                                        try {
                                            // checks every 500 ms
                                            AnrWatcher.scheduler.scheduleWithFixedDelay(
                                                AnrWatcher.checkTask, 0L, 500, TimeUnit.MILLISECONDS
                                            )
                                        } catch (e1: Throwable) {
                                            // scheduleWithFixedDelay starts the first check at
                                            // once, then waits 500 ms after each run finishes
                                            // before the next one. A slow check therefore spaces
                                            // out later runs instead of piling them up.
                                            CrashShield.handle(e1, AnrWatcher::class.java)
                                        }
                                    }
                                }
                            } catch (e1: Throwable) {
                                CrashShield.handle(e1, AnrReporter::class.java)
                            }
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * The cast is the whole effect. A non-null message of another type throws ClassCastException,
     * and null or a TorraTro returns with nothing done.
     */
    override fun accept(message: Any?) {
        message as TorraTro?
    }

    /**
     * Both paths throw. A null retValue casts exception and then throws NullPointerException, and
     * any other retValue throws ClassCastException.
     */
    override fun a(retValue: Any?, exception: Any?) {
        if (retValue == null) {
            exception as com.google.firebase.storage.o_2?
            throw NullPointerException()
        }
        throw ClassCastException()
    }

    /**
     * Failures passed here are ignored.
     */
    override fun onFailure(response: Exception) {}

    override fun create(task: FiveViewBinding): Any? {
        return DatabaseRegistrar.a(task)
    }

    /**
     * Kind 7 combines two pairs, and every other kind finds the position of a selected vehicle in
     * a list.
     */
    override fun combine(first: Any?, second: Any?): Any? {
        return when (this.kind) {
            7 -> {
                val prev = first as Pair<*, *>
                val curr = second as Pair<*, *>
                // The result pairs the value of the previous pair's SwitchFunction with the
                // current pair's second element. The first elements of both pairs are discarded.
                Pair((prev.second as SwitchFunction).value, curr.second)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val vehicles = first as List<Vehicle>
                val vehicleOptional = second as OptionalValue<*>
                // Matching is by id. For example, for ids [a, b, c] with b selected, the result is
                // 1. An id not in the list gives -1. If the optional yields null, the comparison
                // is against null, so the first vehicle with a null id matches.
                vehicles.indexOfFirst { it.id == (vehicleOptional.orNull() as Vehicle?)?.id }
            }
        }
    }

    override fun countLength(editText: Editable?): Int {
        return TextInputLayout.b(editText)
    }

    /**
     * Kind 14 encodes the Payload as JSON and returns its UTF-8 bytes, and kinds 19 and 20 return
     * a success or failure worker result. Kind 20 rejects non-Throwable input through its cast,
     * and all kinds not listed treat the input as a Cursor.
     */
    override fun apply(input: Any?): Any? {
        return when (this.kind) {
            14 -> PayloadJson.ENCODER.encode(input as Payload).toByteArray(Charset.forName("UTF-8"))
            19 -> ListenableWorker.Result.success()
            20 -> {
                input as Throwable
                ListenableWorker.Result.failure()
            }
            21 -> WorkSpec.a(input as List<Nothing>)
            else -> {
                val cursor = input as Cursor
                val contexts = ArrayList<Any?>()
                // Each row becomes one BackendContext in cursor order, reading columns 1 to 3 and
                // skipping column 0. An empty cursor yields an empty list.
                while (cursor.moveToNext()) {
                    val builder = BackendContext.builder()
                    // A row with a null backend name aborts the whole conversion with this
                    // NullPointerException, and the rows already built are not returned.
                    val backendName = cursor.getString(1)
                        ?: throw NullPointerException("Null backendName")
                    builder.backendName = backendName
                    // The stored integer in column 2 is mapped back to a priority through
                    // PriorityCodes.fromValue.
                    builder.priority = PriorityCodes.fromValue(cursor.getInt(2))
                    val extras = cursor.getString(3)
                    // Null extras stay null rather than becoming an empty array, and stored text
                    // is decoded as standard Base64 (flags 0).
                    builder.extras = if (extras == null) null else Base64.decode(extras, 0)
                    contexts.add(builder.build())
                }
                contexts
            }
        }
    }

    /**
     * Implements the corner-size operator for every kind, with the same behaviour whatever kind
     * holds.
     */
    override fun apply(size: CornerSize): CornerSize {
        return MaskableFrameLayout.a(size)
    }
}
