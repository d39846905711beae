package app.auth.bridge

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Spinner
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import appcore.FirebaseApp
import app.task2.FiveViewBinding
import authsupport.RecaptchaHandler
import app.bluetooth.ReceiverUnregisterTask
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.gms.common.internal.u_2
import com.google.android.gms.gcm.OneoffTask
import com.google.android.gms.internal.firebase_auth_api.zzafm
import com.google.android.gms.internal.firebase_auth_api.zzafn
import com.google.android.gms.internal.firebase_auth_api.zzaft
import com.google.android.gms.internal.firebase_auth_api.zzah
import com.google.android.gms.internal.firebase_auth_api.zzxy
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.MultiFactorInfo
import com.google.firebase.auth.PhoneMultiFactorInfo
import com.google.firebase.auth.TotpMultiFactorInfo
import com.google.firebase.auth.internal.zzac
import com.google.firebase.auth.internal.zzae
import com.google.firebase.auth.internal.zzy
import config.AppConfig
import decoders.HeaderDecodedListener
import di.ConfigFactory
import app.dispatch.MultiTaskCallable
import disposables.Disposable
import disposal.DisposableHelper
import emitters.CreateEmitter
import files.FileStore
import flowops.CatchAction
import flowops.FlowStep
import flowops.StepCollector
import flows.Flow
import flows.FlowCollector
import flows.FlowErrors
import flows.StatefulCollector
import flows.UpstreamFlow
import app.zentavel.ImportSource
import app.zentavel.ImportUnitsViewHolder
import app.zentavel.ImportViewModel
import zentavel.UnitsAdapter
import functions.Action
import functions.BiFunction
import functions.Consumer
import functions.Function3
import helpers.RecaptchaSetupException
import helpers.VehicleImportRequest
import importdata.ParsedImport
import internals.Functions
import json.JsonSyntaxException
import json.TypeToken
import app.fuel2.LabeledValue
import lambdas.ValueSelector
import location.GeolocationListener
import logging.LogTag
import app.core.DispatchReceiver
import app.ui.FactoryProvider
import app.lifecycle.LifecycleObserverBase
import manager.ListenerAdapter
import app.platform.PlatformHelper
import optional.OptionalValue
import options.DecodeOptions
import org.json.JSONException
import org.json.JSONObject
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.fuel.PreferenceStore
import preferences.UnitPreferences
import prefs.PreferenceConverter
import app.callbacks.Subscriber
import queue.ElementInputStream
import queue.ElementReader
import reactive.CompletableSource
import reactive.Emitter
import reactive.EmitterSource
import reactive.Flowable
import reactive.Maybe
import reactive.Observable
import reactive.Observer
import app.dispatch2.CallbackDispatcher
import reporting.ReportController
import resources.AnimatedDrawableResource
import scheduling.TaskScheduler
import scopes.ScopeHolder
import scoping.FlowableSubscribeProxy
import scoping.MaybeSubscribeProxy
import scoping.ObservableSubscribeProxy
import scoping.ScopedFlowable
import scoping.ScopedMaybe
import scoping.ScopedObservable
import services.ContextualService
import app.ui.settings.DisplaySettingsType
import snippets.SnippetClient
import text.Strings
import util.ThreadChecks
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import javax.inject.Provider
import kotlin.jvm.internal.Ref

/**
 * Multi-purpose helper; [helperType] selects which behaviour each member uses,
 * and [first] and [second] hold that behaviour's state.
 */
class TaskDispatcher : PreferenceConverter<Any?>, EmitterSource, Continuation<Any?, Any?>,
    FlowableSubscribeProxy, MaybeSubscribeProxy, ObservableSubscribeProxy, Flow, BiFunction, Function3,
    SuccessContinuation<Any?, Void>, ElementReader, Provider<Any>, TaskScheduler {

    /**
     * Set once by each constructor and never changed. Methods that branch with when compare it
     * against fixed codes; any value that matches no listed code takes the else branch. Methods
     * with no when ignore it and assume the shape of first and second they need.
     */
    @JvmField
    val helperType: Int

    /**
     * Main object for the chosen behaviour, for example an upstream source, a PreferenceStore, a
     * Context, an adapter or a byte buffer. Every use casts it without checking, so a wrong type
     * or a null throws at call time, not at construction.
     */
    @JvmField
    var first: Any? = null

    /**
     * Companion object for the chosen behaviour, such as a ScopeHolder, a selector, a
     * PendingIntent, a default value or a ReportController. It is cast without checking in the
     * same way as first.
     */
    @JvmField
    var second: Any? = null

    constructor(type: Int) {
        helperType = type
    }

    /**
     * Picks the stream kind from helperType: 11 treats first as a Flowable, 12 as a Maybe, and any
     * other code as an Observable. The upstream is wrapped in a scoped wrapper tied to the
     * CompletableSource held by the ScopeHolder in second, then subscribed with onNext only.
     */
    override fun buildFlowFromInput(onNext: Consumer): Disposable {
        return when (helperType) {
            11 -> {
                val scope = (second as ScopeHolder).scope as CompletableSource
                val upstream = first as Flowable
                ScopedFlowable(0, upstream, scope).subscribe(onNext)
            }
            12 -> {
                val scope = (second as ScopeHolder).scope as CompletableSource
                val upstream = first as Maybe
                ScopedMaybe(0, upstream, scope).subscribe(onNext)
            }
            else -> {
                val scope = (second as ScopeHolder).scope as CompletableSource
                val upstream = first as Observable
                ScopedObservable(0, upstream, scope).subscribe(onNext)
            }
        }
    }

    /**
     * Same three-way choice as buildFlowFromInput, but the subscription passes no callbacks, so
     * emitted values are dropped.
     */
    override fun buildFlow(): Disposable {
        return when (helperType) {
            11 -> {
                val scope = (second as ScopeHolder).scope as CompletableSource
                val upstream = first as Flowable
                ScopedFlowable(0, upstream, scope).subscribe()
            }
            12 -> {
                val scope = (second as ScopeHolder).scope as CompletableSource
                val upstream = first as Maybe
                ScopedMaybe(0, upstream, scope).subscribe()
            }
            else -> {
                val scope = (second as ScopeHolder).scope as CompletableSource
                val upstream = first as Observable
                ScopedObservable(0, upstream, scope).subscribe()
            }
        }
    }

    /**
     * Same three-way choice, subscribing with both onNext and onError.
     */
    override fun buildFlowRange(onNext: Consumer, onError: Consumer): Disposable {
        return when (helperType) {
            11 -> {
                val scope = (second as ScopeHolder).scope as CompletableSource
                val upstream = first as Flowable
                ScopedFlowable(0, upstream, scope).subscribe(onNext, onError)
            }
            12 -> {
                val scope = (second as ScopeHolder).scope as CompletableSource
                val upstream = first as Maybe
                // Maybe's subscribe here takes a completion callback as well, so
                // Functions.EMPTY_ACTION fills it and a Maybe that completes with no value does
                // nothing.
                ScopedMaybe(0, upstream, scope).subscribe(onNext, onError, Functions.EMPTY_ACTION)
            }
            else -> {
                val scope = (second as ScopeHolder).scope as CompletableSource
                val upstream = first as Observable
                ScopedObservable(0, upstream, scope).subscribe(onNext, onError)
            }
        }
    }

    override suspend fun collect(collector: FlowCollector) {
        when (helperType) {
            // Chains flows: first is another TaskDispatcher, and its collect receives the
            // downstream collector wrapped in a StepCollector together with the FlowStep from
            // second. Nested dispatchers therefore apply their steps from the outside in.
            16 -> (first as TaskDispatcher).collect(StepCollector(collector, second as FlowStep, 0))
            28 -> {
                // catchImpl gives back the exception the upstream ended with, or null. Only a
                // non-null result runs the CatchAction, and that action receives the same
                // collector, so it can still emit to downstream.
                val exception = FlowErrors.catchImpl(first as Flow, collector)
                if (exception != null) {
                    (second as CatchAction).invoke(collector, exception)
                }
            }
            else -> {
                // A new ObjectRef is made on each collect call, so every collection starts with an
                // empty previous-value slot. The StatefulCollector reads and updates that slot as
                // values arrive, using the selector in second.
                val previous = Ref.ObjectRef<Any?>()
                val stepCollector = StatefulCollector(previous, collector, second as ValueSelector)
                (first as UpstreamFlow).collect(stepCollector)
            }
        }
    }

    /**
     * Turns stored JSON back into a value. Code 3 reads a JSON list of visible element names into
     * DisplaySettings for the type held in second. Every other code reads a Map of String to Int
     * with the Gson in first.
     */
    override fun deserialize(serialized: String): Any? {
        return when (helperType) {
            3 -> {
                val store = first as PreferenceStore
                try {
                    val type = object : TypeToken<List<String>>() {}.type
                    val list = store.gson.fromJson(serialized, type) as List<String>
                    val showLabels = list.contains("showLabelsString")
                    // The marker string acts as a flag, not an element. Example:
                    // ["fuel","showLabelsString"] gives names ["fuel"] and showLabels true. Every
                    // copy of the marker is removed, so it never reaches buildDisplaySettings as a
                    // name.
                    val names = list.filter { it != "showLabelsString" }
                    PreferenceStore.buildDisplaySettings(second as DisplaySettingsType, names, showLabels)
                } catch (e: Exception) {
                    // Any failure, whether parse, cast or build, falls back to settings of the
                    // same type with no elements.
                    DisplaySettings(second as DisplaySettingsType, emptyList())
                }
            }
            else -> try {
                (first as PreferenceStore).gson.fromJson(serialized, object : TypeToken<Map<String, Int>>() {}.type) as Map<*, *>
            } catch (e: JsonSyntaxException) {
                // second serves as the default value for malformed JSON. Only JsonSyntaxException
                // is caught here, so other exceptions reach the caller.
                second
            }
        }
    }

    /**
     * Has no helperType check: first is always treated as a Flowable, and the subscriber is
     * attached through the same scoped wrapper.
     */
    override fun consume(subscriber: Subscriber) {
        val scope = (second as ScopeHolder).scope as CompletableSource
        val upstream = first as Flowable
        ScopedFlowable(0, upstream, scope).subscribe(subscriber)
    }

    /**
     * Observable form of consume: first is scoped by second's CompletableSource and the observer
     * is attached.
     */
    override fun accept(observer: Observer) {
        val scope = (second as ScopeHolder).scope as CompletableSource
        val upstream = first as Observable
        ScopedObservable(0, upstream, scope).subscribe(observer)
    }

    /**
     * Code 12 subscribes a Maybe with all three callbacks. Any other code takes the Observable
     * path, including 11.
     */
    override fun buildFlowWith(onNext: Consumer, onError: Consumer, onComplete: Action): Disposable {
        return when (helperType) {
            12 -> {
                val scope = (second as ScopeHolder).scope as CompletableSource
                val upstream = first as Maybe
                ScopedMaybe(0, upstream, scope).subscribe(onNext, onError, onComplete)
            }
            else -> {
                val scope = (second as ScopeHolder).scope as CompletableSource
                val upstream = first as Observable
                // Observable's subscribe here takes a fourth callback, and
                // Functions.EMPTY_CONSUMER fills it.
                ScopedObservable(0, upstream, scope).subscribe(onNext, onError, onComplete, Functions.EMPTY_CONSUMER)
            }
        }
    }

    /**
     * Builds a new ContextualService on every call. It pulls the Context from the Provider in
     * first and the AppConfig from the factory in second at call time, so no instance is kept.
     */
    override fun get(): Any {
        val context = (first as Provider<*>).get() as Context
        val config = (second as ConfigFactory).get() as AppConfig
        return ContextualService(context, config)
    }

    @Throws(IOException::class)
    override fun readInto(stream: ElementInputStream, length: Int) {
        // second holds the current write offset into the buffer in first
        val offset = second as IntArray
        // The stream is closed in finally, even if read throws, so each stream is good for one
        // readInto call only.
        try {
            stream.read(first as ByteArray, offset[0], length)
            // The offset advances by the requested length, so calls that share the same IntArray
            // fill consecutive slices of the buffer. Example: offset 0 and length 16 write indexes
            // 0 to 15 and leave the offset at 16.
            offset[0] += length
        } finally {
            stream.close()
        }
    }

    /**
     * Reverse of deserialize. Code 3 writes only the names of visible elements. Every other code
     * writes the map as it is.
     */
    override fun serialize(value: Any?): String {
        return when (helperType) {
            3 -> {
                val settings = value as DisplaySettings
                val names = settings.displaySettingsElems.filter { it.visible }.map { it.definition.name }
                // The marker is appended last when labels are shown. Example: fuel and distance
                // visible with showLabels true give ["fuel","distance","showLabelsString"]. Hidden
                // elements are not written, so after a round trip only the listed names reach
                // buildDisplaySettings.
                val values = if (settings.showLabels) names + "showLabelsString" else names
                (first as PreferenceStore).gson.toJson(values)
            }
            else -> {
                val map = value as Map<*, *>
                (first as PreferenceStore).gson.toJson(map)
            }
        }
    }

    /**
     * Replaces the adapter's contents with the new list, then moves the spinner to the entry that
     * matches the selected units.
     */
    override fun updateSpinner(t1: Any, t2: Any): Any {
        val selectedUnits = t2 as UnitPreferences.Units
        val list = t1 as List<LabeledValue>

        val adapter = first as UnitsAdapter
        adapter.clear()
        adapter.addAll(list)
        adapter.notifyDataSetChanged()

        // Matches on fuelQuantityUnitSymbol only. Example: symbols [L, gal] with gal selected give
        // index 1. If two entries share a symbol, the first one wins.
        val index = list.indexOfFirst {
            (it.value as UnitPreferences.Units).fuelQuantityUnitSymbol == selectedUnits.fuelQuantityUnitSymbol
        }
        // When nothing matches, indexOfFirst returns -1 and the spinner keeps its current
        // selection.
        if (index >= 0) {
            ((second as ImportUnitsViewHolder).binding.spinner as Spinner).setSelection(index)
        }
        // Unit is the placeholder result the BiFunction contract needs.
        return Unit
    }

    override fun scheduleTask(task: OneoffTask): Boolean {
        val scheduleIntent = createScheduleIntent("SCHEDULE_TASK")
        val extras = Bundle()
        // The bundle is handed to task.a and then attached to the intent as extras.
        task.a(extras)
        scheduleIntent.putExtras(extras)
        (first as Context).sendBroadcast(scheduleIntent)
        // Returns true as soon as the broadcast is sent. sendBroadcast is asynchronous, so this
        // does not report whether scheduling succeeded.
        return true
    }

    /**
     * Builds a CANCEL_TASK intent naming the component and tag, and broadcasts it with the Context
     * in first. The tag may be null and is passed through as it is.
     */
    override fun cancelTask(componentName: ComponentName, tag: String?): Boolean {
        val scheduleIntent = createScheduleIntent("CANCEL_TASK")
        scheduleIntent.putExtra("component", componentName)
        scheduleIntent.putExtra("tag", tag)
        (first as Context).sendBroadcast(scheduleIntent)
        return true
    }

    fun createMarkerFile() {
        val markerName = first as String
        try {
            val store = second as FileStore
            // createNewFile returns false when the file already exists. That result is ignored, so
            // an existing marker is not treated as an error.
            File(store.directory as File, markerName).createNewFile()
        } catch (e: IOException) {
            // Only IOException is caught and logged. A cast failure on first or second still
            // reaches the caller.
            Log.e("FirebaseCrashlytics", "Error creating marker: " + markerName, e)
        }
    }

    /**
     * Runs one vehicle import. It raises busy, and if parsed data is present it imports, saves and
     * signals the result. busy is lowered on every path that returns.
     */
    override fun handleVehicleUpdate(t1: Any, t2: Any, t3: Any): Any {
        val importSource = t3 as ImportSource
        val importTitle = t2 as String
        val parsedData = t1 as OptionalValue

        val viewModel = first as ImportViewModel
        viewModel.busy.accept(true)

        val request = VehicleImportRequest(second as Vehicle, viewModel, importSource, importTitle)
        // With no parsed data, busy is cleared and no error is reported.
        if (parsedData.isPresent()) {
            val parsedImport = parsedData.value as ParsedImport
            val model = request.viewModel as ImportViewModel
            val data = parsedImport.data
            val currency = data.currency
            val vehicle = request.vehicle as Vehicle
            // Fills a missing currency from the vehicle's ISO symbol before the importer sees the
            // data.
            if (currency == null) {
                data.currency = vehicle.currencyIsoSymbol
            }
            try {
                val importers = model.importers
                // A null source or title fails the not-null assertion, and the catch below reports
                // it as an import error.
                val source = request.source as ImportSource?
                val importer = importers.importerFor(source!!)
                val title = request.title as String?
                val result = importer.importData(title!!, parsedImport.data, vehicle)
                // A vehicle that does not yet have a valid id is saved before its records are
                // written.
                if (!vehicle.idValid) {
                    model.vehicleRepository.save(vehicle)
                }
                // Main records are saved before other records. After both, importFinished fires
                // and the vehicle is emitted as changed.
                ImportViewModel.saveMainRecords(model, vehicle, result.mainRecords)
                ImportViewModel.saveOtherRecords(model, vehicle, result.otherRecords)
                model.importFinished.accept(Any())
                model.vehicleChanges.emit(vehicle)
            } catch (e: Throwable) {
                e.printStackTrace()
                model.importError.accept(OptionalValue(e))
            }
            model.busy.accept(false)
        } else {
            viewModel.busy.accept(false)
        }
        return Unit
    }

    fun getRequestManager(
        context: Context,
        glide: Glide,
        lifecycle: Lifecycle,
        fragmentManager: FragmentManager,
        isParentVisible: Boolean
    ): RequestManager {
        // Must run on the main thread: the cache in first is a plain HashMap with no locking.
        ThreadChecks.assertMainThread()
        ThreadChecks.assertMainThread()
        // Caches one RequestManager for each Lifecycle. Repeated calls with the same lifecycle
        // return the cached manager.
        val managers = first as HashMap<Lifecycle, RequestManager>
        var requestManager = managers[lifecycle]
        if (requestManager == null) {
            val lifecycleObserverBase = LifecycleObserverBase(lifecycle)
            val platformHelper = PlatformHelper(this, fragmentManager)
            requestManager = RequestManager(glide, lifecycleObserverBase, platformHelper, context)
            managers[lifecycle] = requestManager
            lifecycleObserverBase.addListener(ListenerAdapter(this, lifecycle))
            // Only a newly created manager is started, and only when the parent is visible. A
            // cached manager is returned without checking visibility again.
            if (isParentVisible) {
                requestManager.onStart()
            }
        }
        return requestManager
    }

    /**
     * Returns false when first holds no adapter, which getDefaultAdapter gives on devices without
     * Bluetooth, or when the adapter reports an empty address.
     */
    fun isBluetoothAvailable(): Boolean {
        val adapter = first as BluetoothAdapter?
        return adapter != null && !TextUtils.isEmpty(adapter.address)
    }

    /**
     * Rebuilds a zzac user from stored JSON. Required keys are read with getString, getBoolean and
     * getJSONArray, which throw JSONException when a key is missing. That exception and three
     * others are logged and turn into a null result.
     */
    fun parseUser(userJson: JSONObject): zzac? {
        // The try is used as an expression. Every success path returns from inside it, so error
        // only gets a value when one of the catches runs.
        val error: Exception = try {
            val cachedTokenState = userJson.getString("cachedTokenState")
            val applicationName = userJson.getString("applicationName")
            val anonymous = userJson.getBoolean("anonymous")
            var version = "2"
            val versionString = userJson.getString("version")
            if (versionString != null) {
                version = versionString
            }
            val userInfos = userJson.getJSONArray("userInfos")
            val count = userInfos.length()
            // An empty userInfos array returns null without logging anything.
            if (count == 0) {
                return null
            }

            // Each array element is read as a string and handed to zzy.J, and the results keep the
            // array's order.
            val userInfoList = ArrayList<zzy>(count)
            for (i in 0 until count) {
                userInfoList.add(zzy.J(userInfos.getString(i)))
            }

            val app = FirebaseApp.getInstance(applicationName)
            val user = zzac(app, userInfoList)
            // Cached token state is applied only when it is non-empty.
            if (!TextUtils.isEmpty(cachedTokenState)) {
                user.Z(zzafm.zzb(cachedTokenState))
            }
            if (!anonymous) {
                user.p = false
            }
            user.o = version
            // Optional keys are checked with has first, so their absence is not an error.
            if (userJson.has("userMetadata")) {
                val metadata = zzae.a(userJson.getJSONObject("userMetadata"))
                if (metadata != null) {
                    user.q = metadata
                }
            }
            if (userJson.has("userMultiFactorInfo")) {
                val userMultiFactorInfos = userJson.getJSONArray("userMultiFactorInfo")
                if (userMultiFactorInfos != null) {
                    val multiFactorInfo = ArrayList<MultiFactorInfo?>()
                    for (i in 0 until userMultiFactorInfos.length()) {
                        val jsonString = userMultiFactorInfos.getString(i)
                        val userMultiFactorInfo = JSONObject(jsonString)
                        val factorIdKey = userMultiFactorInfo.optString("factorIdKey")
                        // Factor ids other than phone or totp add a null entry, so the list keeps
                        // one entry for each JSON element.
                        multiFactorInfo.add(
                            if ("phone" == factorIdKey) PhoneMultiFactorInfo.L(userMultiFactorInfo)
                            else if (factorIdKey == "totp") TotpMultiFactorInfo.L(userMultiFactorInfo)
                            else null
                        )
                    }
                    user.d0(multiFactorInfo)
                }
            }
            if (userJson.has("passkeyInfo")) {
                val passkeyInfos = userJson.getJSONArray("passkeyInfo")
                if (passkeyInfos != null) {
                    val passkeyInfoList = ArrayList<zzaft>()
                    for (i in 0 until passkeyInfos.length()) {
                        val passkeyInfo = passkeyInfos.getString(i)
                        passkeyInfoList.add(zzaft.zza(JSONObject(passkeyInfo)))
                    }
                    user.u = passkeyInfoList
                    return user
                }
            }
            return user
        } catch (e: JSONException) {
            e
        } catch (e: ArrayIndexOutOfBoundsException) {
            e
        } catch (e: IllegalArgumentException) {
            e
        } catch (e: zzxy) {
            e
        }
        // Failures are logged with the tag from the LogTag in second before null is returned.
        Log.wtf((second as LogTag).tag, error)
        return null
    }

    /**
     * Connects a broadcast receiver to a reactive emitter. The Context comes from second's own
     * second field, for example a dispatcher built by the (Context, Int) constructor with a type
     * other than 17 or 27.
     */
    override fun subscribe(emitter: Emitter) {
        val createEmitter = emitter as CreateEmitter
        // The receiver forwards the broadcasts it gets to the emitter.
        val receiver = DispatchReceiver(createEmitter, 1)
        ((second as TaskDispatcher).second as Context).registerReceiver(receiver, first as IntentFilter)
        // The receiver is registered first, then a ReceiverUnregisterTask for that same receiver
        // becomes the emitter's disposable, so disposing the emitter unregisters it.
        DisposableHelper.set(createEmitter, ReceiverUnregisterTask(this, receiver))
    }

    /**
     * Builds the shared base intent for scheduleTask and cancelTask. The intent is aimed at the
     * Google Play services package, and the action argument goes into scheduler_action.
     */
    fun createScheduleIntent(action: String): Intent {
        val intent = Intent("com.google.android.gms.gcm.ACTION_SCHEDULE")
        intent.setPackage("com.google.android.gms")
        // Comes from second: null for code 17 and a broadcast PendingIntent for code 27.
        intent.putExtra("app", second as PendingIntent?)
        intent.putExtra("source", 4)
        intent.putExtra("source_version", 12451000)
        intent.putExtra("scheduler_action", action)
        return intent
    }

    override fun then(task: Task<Any?>): Any? {
        when (helperType) {
            // Combines the token from the task result with the string in first and with action
            // code settings. The returned task is produced by auth.e.zza.
            9 -> {
                val result = task.result as FiveViewBinding
                val auth = FirebaseAuth.getInstance((second as FirebaseUser).Y())
                val token = result.token
                u_2.j(token)
                u_2.f(token)
                val address = first as String
                u_2.f(address)
                val builder = ActionCodeSettings.a_2(0)
                val actionCodeSettings = ActionCodeSettings(builder)
                val authSetting = auth.i_2
                // The value of auth.i_2 is copied onto the settings only when it is non-null.
                if (authSetting != null) {
                    actionCodeSettings.p = authSetting
                }
                return auth.e.zza(token, address, actionCodeSettings)
            }
            else -> {
                val clientTask: Task<RecaptchaTasksClient>
                // A failed task is passed on as a failed task holding a RecaptchaSetupException
                // with the original message.
                if (!task.isSuccessful) {
                    val exception = task.exception
                    u_2.j(exception)
                    val message = exception!!.message
                    u_2.j(message)
                    clientTask = Tasks.forException(RecaptchaSetupException(message))
                } else {
                    // On success, first serves as the key for both the error message and the
                    // client cache.
                    val enterpriseConfig = task.result as zzafn
                    val siteKeyPath = enterpriseConfig.zza()
                    val isMissing = zzah.zzc(siteKeyPath)
                    val tenantKey = first as String
                    // A missing site key path produces a RecaptchaSetupException that names the
                    // key from first.
                    if (isMissing) {
                        val message = Strings.concat("No Recaptcha Enterprise siteKey configured for tenant/project ", tenantKey)
                        clientTask = Tasks.forException(RecaptchaSetupException(message))
                    } else {
                        // The site key path is split on '/' and must give exactly four parts, and
                        // the key is the last one. Example: "a/b/c/d" gives "d". Three or five
                        // parts, or an empty last part, give a plain Exception.
                        val parts: List<String> = com.google.android.gms.internal.firebase_auth_api.zzac.zza('/')
                            .zza(siteKeyPath)
                        val siteKey: String? = if (parts.size != 4) null else parts[3]
                        if (TextUtils.isEmpty(siteKey)) {
                            val message = Strings.concat("Invalid siteKey format ", siteKeyPath)
                            clientTask = Tasks.forException(Exception(message))
                        } else {
                            Log.isLoggable("RecaptchaHandler", 4)
                            val handler = second as RecaptchaHandler
                            // The enterprise config is stored on the handler before the client is
                            // created.
                            handler.enterpriseConfig = enterpriseConfig
                            val app = handler.app as FirebaseApp
                            // checkNotDeleted runs before the application context is read from the
                            // app.
                            app.checkNotDeleted()
                            val application = app.applicationContext as Application
                            // The client task is cached under the key from first, replacing any
                            // earlier entry, and returned without waiting for it.
                            clientTask = Recaptcha.getTasksClient(application, siteKey!!)
                            (handler.clientTasks as HashMap<String, Task<RecaptchaTasksClient>>).put(tenantKey, clientTask)
                        }
                    }
                }
                return clientTask
            }
        }
    }

    /**
     * Stores first and second in parameter order.
     */
    constructor(type: Int, first: Any?, second: Any?) {
        helperType = type
        this.first = first
        this.second = second
    }

    /**
     * Takes second before first. Each value is assigned to its own field.
     */
    constructor(type: Int, second: Any?, first: Any?, swapped: Boolean) {
        helperType = type
        this.second = second
        this.first = first
    }

    /**
     * Code 6: first is an empty HashMap, the shape getRequestManager reads as its cache, and
     * second keeps the factory.
     */
    constructor(factory: FactoryProvider) {
        helperType = 6
        first = HashMap<Any?, Any?>()
        second = factory
    }

    /**
     * Code 5: the executors are stored, and snippetClient is passed to u_2.j but not kept.
     */
    constructor(snippetClient: SnippetClient, executor: Executor, scheduledExecutorService: ScheduledExecutorService) {
        helperType = 5
        u_2.j(snippetClient)
        first = executor
        second = scheduledExecutorService
    }

    /**
     * Code 10: second is a synchronized map, so each single call on it is serialized across
     * threads.
     */
    constructor(geolocationListener: GeolocationListener) {
        helperType = 10
        second = Collections.synchronizedMap(HashMap<Any?, Any?>())
        first = geolocationListener
    }

    /**
     * Chooses the layout by type. Codes 17 and 27 keep the context in first for scheduling
     * broadcasts. Every other code puts the default BluetoothAdapter, which may be null, in first
     * and the context in second.
     */
    constructor(context: Context, type: Int) {
        helperType = type
        when (type) {
            17 -> {
                first = context
                second = null
            }
            27 -> {
                first = context
                // Request code 0 and flags 0 are used for this PendingIntent, which
                // createScheduleIntent later sends as the app extra.
                second = PendingIntent.getBroadcast(context, 0, Intent().setPackage("com.google.example.invalidpackage"), 0)
            }
            else -> {
                first = BluetoothAdapter.getDefaultAdapter()
                second = context
            }
        }
    }

    /**
     * Code 21: second is the dispatcher and first the executor, matching branch 21 of
     * then(result).
     */
    constructor(callbackDispatcher: CallbackDispatcher, executorService: ExecutorService, name: String) {
        helperType = 21
        second = callbackDispatcher
        first = executorService
    }

    /**
     * Continues a task chain. A null result gives an already completed task in codes 21 and 22,
     * and no report work is done.
     */
    override fun then(result: Any?): Task<Void> {
        when (helperType) {
            21 -> {
                val task: Task<Void>
                if (result == null) {
                    task = Tasks.forResult(null)
                } else {
                    val dispatcher = second as CallbackDispatcher
                    // Completes only when preparing and sending reports have both finished.
                    task = Tasks.whenAll(
                        ReportController.prepareReports(dispatcher.controller),
                        dispatcher.controller.reportManager.sendReports(first as ExecutorService, null)
                    )
                }
                return task
            }
            // The callable's target is read back as a TaskDispatcher whose second is a
            // ReportController. The default branch builds exactly that by passing itself to
            // MultiTaskCallable.
            22 -> {
                val task: Task<Void>
                if (result == null) {
                    task = Tasks.forResult(null)
                } else {
                    val callable = second as MultiTaskCallable
                    ReportController.prepareReports((callable.target as TaskDispatcher).second as ReportController)
                    val owner = callable.target as TaskDispatcher
                    (owner.second as ReportController).reportManager.sendReports(first as ExecutorService, null)
                    (owner.second as ReportController).unsentReportsHandled.trySetResult(null)
                    // Returns an already completed task after starting the send. It does not wait
                    // for sending to finish.
                    task = Tasks.forResult(null)
                }
                return task
            }
            else -> {
                val flag = result as Boolean
                // The Boolean result is given to a new MultiTaskCallable along with this
                // dispatcher, and the callable is submitted to the worker of the ReportController
                // in second.
                return (second as ReportController).worker.submitTask(MultiTaskCallable(1, this, flag))
            }
        }
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedWebp(
            source: ImageDecoder.Source,
            width: Int,
            height: Int,
            options: DecodeOptions
        ): AnimatedDrawableResource {
            // The header listener gets the requested size and options before decoding starts.
            val drawable = ImageDecoder.decodeDrawable(source, HeaderDecodedListener(width, height, options))
            // A source that decodes to anything other than an animated drawable is rejected with
            // an IOException, for example a still image, which ImageDecoder returns as a
            // BitmapDrawable.
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated webp, failing: $drawable")
            }
            return AnimatedDrawableResource(drawable, 1)
        }
    }
}
