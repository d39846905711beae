/*
 * Runs one start-up or background job, chosen by taskId, against a payload whose expected type
 * depends on that id. A payload of the wrong type fails with ClassCastException. Jobs include
 * loading a cached config file into RemoteConfigValues and a long application start-up sequence.
 * That sequence wires remote config defaults, recreates notification channels, copies notification
 * sounds and restarts tracking services. Other jobs subscribe trap controllers and flush marked
 * pending values into a store. The two flush helpers clear the mark inside a lock and write
 * outside it.
 */
package app.startup

import app.analytics2.AppOpenFunction
import app.analytics2.AppOpenFunctionAlt
import app.analytics2.OnAppOpenReference
import app.analytics2.PromoCodeTrapController
import app.analytics2.ReviewTrapController
import app.analytics2.ReviewTrapTriggers
import app.analytics2.TranslationTrapPresenter
import app.analytics2.TrapActionAdapter
import app.billing.PurchaseViewModel
import app.callbacks2.DispatchLambda
import app.callbacks2.DispatchingAction
import app.concurrent.DirectExecutor
import app.core.ManagedEntry
import app.core.NotificationChannels
import app.errors.TaskException
import app.init.InitDispatcher
import app.lifecycle.rx.LifecycleEventMapper
import app.location.LocationTracker
import app.messagecard.RemoteConfigLoader
import app.metadata.MarkedRefHolder
import app.metadata.Snapshot
import app.rx.createPairSecond
import app.stats.VehicleDashboardViewModel
import app.tasks2.ConfigFileStore
import app.tasks2.ConfigValuesBuilder
import app.tasks2.RemoteConfigValues
import app.tracking.MediaScanListener
import app.tracking.TrackingStatus
import app.tracking.TripNotifications
import app.tracking.TripTrackingController
import app.ui.ConstantItem
import app.util.Utils
import androidx.work.impl.utils.IdGenerator
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.analitics.PromoCodeTrapTriggers
import pl.taltaza.motolog.app.analitics.TrapTrigger
import pl.taltaza.motolog.common.model.trip.Trip
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.util.Log
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONException
import org.json.JSONObject
import Q4.s_2
import b5.c_2
import f5.z_2
import l5.k_2

/**
 * Callable that runs one of several unrelated tasks, selected by [taskId], on the [payload] it was created with.
 */
class StartupTask(
    @JvmField val payload: Any?,
    @JvmField val taskId: Int
) : Callable<Any?> {
    /**
     * Any taskId outside 0 to 10 falls to the else branch, so its payload must be a
     * PurchaseViewModel.
     */
    override fun call(): Any? {
        return when (taskId) {
            0 -> (payload as ListHolder).refresh()
            1 -> {
                val store = payload as ConfigFileStore
                // Holding the store's monitor keeps code that synchronizes on the same store
                // object from running during the read.
                synchronized(store) {
                    var input: FileInputStream? = null
                    try {
                        input = store.context.openFileInput(store.fileName)
                        // The buffer is sized from available() and filled by a single read before
                        // being decoded as UTF-8.
                        val available = input.available()
                        val buffer = ByteArray(available)
                        input.read(buffer, 0, available)
                        val json = String(buffer, Charsets.UTF_8)
                        val jsonObject = JSONObject(json)
                        RemoteConfigValues.fromJson(jsonObject)
                    } catch (ex: JSONException) {
                        null
                    } catch (ex: FileNotFoundException) {
                        null
                    } finally {
                        // If openFileInput throws, input is still null, so the close is skipped.
                        input?.close()
                    }
                }
            }
            2 -> {
                val mapper = payload as LifecycleEventMapper
                try {
                    mapper.observeEvents()
                } catch (throwable: TaskException) {
                    // A TaskException is not rethrown; the value built by c_2 becomes the call's
                    // result.
                    c_2(throwable, 3)
                }
            }
            3 -> {
                (payload as DispatchingAction).invoke()
                // This returns a fresh placeholder object so the Callable result is non-null after
                // the side effect.
                Any()
            }
            4 -> flushPendingReference()
            5 -> flushPendingMap()
            6 -> {
                payload as Trip
            }
            7 -> {
                val tracker = payload as LocationTracker
                s_2.B(tracker.getLastLocations())
            }
            8 -> {
                val app = payload as MotoApplication
                val loader = app.remoteConfig.get() as RemoteConfigLoader
                // The loader's field is assigned before the null check. A null instance therefore
                // also skips the defaults block below.
                val config = LabeledRow.getInstance()
                loader.firebaseConfig = config
                if (config != null) {
                    val settings = CarouselItemFactory()
                    settings.minFetchInterval = 21600L
                    val builder = DebugFlags()
                    builder.minFetchInterval = settings.minFetchInterval
                    // The fetch settings are applied asynchronously on the config's executor, and
                    // the task is not awaited.
                    Tasks.call(config.executor, ListItemWrapper(0, config, builder))
                }
                val firebaseConfig = loader.firebaseConfig
                if (firebaseConfig != null) run defaults@{
                    val defaultsMap = loader.defaultValues as Map<*, *>
                    val defaults = HashMap<String, String>()
                    // Every default becomes a string: byte arrays are decoded as UTF-8, and
                    // anything else uses toString. A null value throws at the non-null assertion,
                    // and a non-String key fails the cast.
                    defaultsMap.forEach { (key, value) ->
                        if (value is ByteArray) {
                            defaults[key as String] = String(value, Charsets.UTF_8)
                        } else {
                            defaults[key as String] = value!!.toString()
                        }
                    }
                    val values = try {
                        val valuesBuilder = ConfigValuesBuilder(0)
                        valuesBuilder.json = JSONObject(defaults)
                        valuesBuilder.build()
                    } catch (ex: JSONException) {
                        Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", ex)
                        Tasks.forResult(null)
                        // Leaving the labeled block skips setValues only. Start-up continues with
                        // fetchRemoteConfig and the rest of this branch.
                        return@defaults
                    }
                    val setValuesTask = firebaseConfig.store.setValues(values)
                    // Once storing the defaults succeeds, the follow-up InitDispatcher(1) runs on
                    // DirectExecutor, on the thread that completes the task.
                    setValuesTask.onSuccessTask(DirectExecutor, InitDispatcher(1))
                }
                // This runs whether or not a remote config instance was found.
                loader.fetchRemoteConfig()
                val collector = app.notificationProvider.get()
                // The three old channel ids are removed on every start before the current channels
                // are created.
                collector.deleteChannel("com.example.motolog.LOCATION_SERVICE_NOTIFICATION_CHANNEL_ID")
                collector.deleteChannel("com.example.motolog.LOUD_NOTIFICATION_CHANNEL_ID")
                collector.deleteChannel("com.example.motolog.POWER_MONITORING_SERVICE_NOTIFICATION_CHANNEL_ID")
                val settings = collector
                val context = settings.context
                // The safe cast means a missing service skips only channel creation. Sound copying
                // and tracking checks still run.
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                if (notificationManager != null) {
                    // Notification channels exist only from API 26. Each channel block repeats the
                    // check on its own.
                    if (Build.VERSION.SDK_INT >= 26) {
                        val channelName = context.getString(2131952301)
                        NotificationChannels.prepare()
                        val channel = NotificationChannels.createPrimaryChannel(channelName)
                        val audioAttributes = AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
                        // The sound has to be set before createNotificationChannel, because
                        // Android ignores later sound changes to an existing channel.
                        channel.setSound(settings.thisIsItSound, audioAttributes)
                        notificationManager.createNotificationChannel(channel)
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        val channelName = context.getString(2131952299)
                        NotificationChannels.prepare()
                        // The silent and quiet channels get no custom sound here.
                        val channel = NotificationChannels.createSilentChannel(channelName)
                        notificationManager.createNotificationChannel(channel)
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        val channelName = context.getString(2131952300)
                        NotificationChannels.prepare()
                        val channel = NotificationChannels.createSecondaryChannel(channelName)
                        val audioAttributes = AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
                        channel.setSound(settings.warningSound, audioAttributes)
                        notificationManager.createNotificationChannel(channel)
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        val channelName = context.getString(2131952298)
                        NotificationChannels.prepare()
                        val channel = NotificationChannels.createAlertChannel(channelName)
                        val audioAttributes = AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
                        channel.setSound(settings.finishedTaskSound, audioAttributes)
                        notificationManager.createNotificationChannel(channel)
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        val channelName = context.getString(2131952197)
                        NotificationChannels.prepare()
                        val channel = NotificationChannels.createQuietChannel(channelName)
                        notificationManager.createNotificationChannel(channel)
                    }
                }
                // For each resource and file name pair, the sound is copied into the Notifications
                // folder of every external media directory.
                for ((resId, fileName) in TripNotifications.sounds) {
                    val parent = context.externalMediaDirs
                    // externalMediaDirs can contain null entries for storage that is not currently
                    // available, so those are dropped.
                    val parentDirs = parent.filterNotNull()
                    for (mediaDir in parentDirs) {
                        val notificationDir = File(mediaDir.getPath(), Environment.DIRECTORY_NOTIFICATIONS)
                        notificationDir.mkdirs()
                        val soundFile = File(notificationDir, fileName)
                        // Existing files are left untouched, so repeated starts neither overwrite
                        // nor rescan them.
                        if (!soundFile.exists()) {
                            val inputStream = context.getResources().openRawResource(resId)
                            try {
                                val outputStream = FileOutputStream(soundFile)
                                try {
                                    // The nested finally blocks close the output stream first and
                                    // then the resource stream, even if the copy throws.
                                    inputStream.copyTo(outputStream, 8192)
                                    outputStream.flush()
                                } finally {
                                    outputStream.close()
                                }
                            } finally {
                                inputStream.close()
                            }
                            // Newly written files are handed to the media scanner so the system
                            // can list them as notification sounds.
                            MediaScannerConnection.scanFile(context, arrayOf(soundFile.toString()), null, MediaScanListener())
                        }
                    }
                }
                val trackingStatus = app.trackingStatusState.get().getTrackingStatus()
                // Any status other than STOPPED means the app started while tracking was recorded
                // as active.
                when (trackingStatus) {
                    TrackingStatus.SLEEPING,
                    TrackingStatus.PAUSED,
                    TrackingStatus.PAUSED_READY,
                    TrackingStatus.RUNNING,
                    TrackingStatus.RUNNING_READY,
                    TrackingStatus.FINISHING -> {
                        // This records a non-fatal report with the status as a custom key, then
                        // sends ACTION_START_SERVICE to bring the tracking foreground service
                        // back.
                        val crashlytics = app.getCrashlytics()
                        crashlytics.setCustomKey("non_fatal_msg", "App started with tracking status != STOPPED")
                        val crashlytics2 = app.getCrashlytics()
                        crashlytics2.setCustomKey("tracking_status", app.trackingStatusState.get().getTrackingStatus().name)
                        app.getCrashlytics().recordException(RuntimeException("App started with tracking status != STOPPED"))
                        val component = app.getMotoAccountComponent()
                        val trackingController = component.trackingController.get() as TripTrackingController
                        trackingController.foregroundServiceManager.sendCommand("ACTION_START_SERVICE", null)
                    }
                    TrackingStatus.STOPPED -> Unit
                }
                // Any non-empty preference string counts as enabled and starts the matching
                // foreground service.
                if (app.rxPref.get().movementDetectionPref().get().length > 0) {
                    app.onVehicleMovementDetectedServiceNavigation.get().updateForegroundState()
                }
                if (app.rxPref.get().powerMonitoringPref().get().length > 0) {
                    app.powerMonitoringServiceNavigation.get().startForeground()
                }
                // Utils.initialize runs last, after the services above have been started.
                Utils.initialize(app)
                Any()
            }
            9 -> {
                val model = payload as VehicleDashboardViewModel
                // Each trap field is asserted non-null and cast to its concrete type. A missing or
                // differently typed trap throws before any later trap is set up.
                val reviewTrap = model.reviewTrap!! as ReviewTrapController
                reviewTrap.subscribeToEvent(ReviewTrapTriggers::class.java, AppOpenFunctionAlt.instance)
                val translationTrap = model.translationTrap!! as TranslationTrapPresenter
                // When the loader has no remote config instance, the flag is read from
                // LabeledRow.getInstance() instead.
                val config = (translationTrap.remoteConfig as RemoteConfigLoader).firebaseConfig ?: LabeledRow.getInstance()
                if (config.getBoolean("translation_trap_enabled")) {
                    val reference = OnAppOpenReference.instance
                    val disposables = translationTrap.disposables
                    // The translation trap is wired only when its remote flag is true.
                    createPairSecond(disposables, disposables).a(TrapActionAdapter(3, DispatchLambda(28, translationTrap, reference)))
                }
                val promoCodeTrap = model.promoCodeTrap!! as PromoCodeTrapController
                val promoConfig = (promoCodeTrap.remoteConfig as RemoteConfigLoader).firebaseConfig ?: LabeledRow.getInstance()
                if (promoConfig.getBoolean("promo_code_for_search_phrases_enabled")) {
                    val reference = AppOpenFunction.instance
                    val triggers: PromoCodeTrapTriggers = promoCodeTrap.rxPref.promoCodeTrapTriggersPref().get()
                    val triggerList = triggers.triggers
                    val activeReviewTriggers = mutableListOf<Any>()
                    // This keeps only TrapTrigger elements that are ReviewTrapTriggers and active.
                    // A non-TrapTrigger casts to null, which isInstance rejects. Example: [active
                    // review trigger, inactive review trigger, other trigger] leaves just the
                    // first.
                    for (element in triggerList) {
                        if (ReviewTrapTriggers::class.java.isInstance(element as? TrapTrigger)) {
                            val trap = element as TrapTrigger
                            if (trap.active) {
                                activeReviewTriggers.add(element)
                            }
                        }
                    }
                    for (value in activeReviewTriggers) {
                        // Class.cast passes null through, and the null check skips it, so each
                        // kept trigger is handed to AppOpenFunction.instance once.
                        val cast = ReviewTrapTriggers::class.java.cast(value as? TrapTrigger)
                        if (cast != null) {
                            reference.invoke(cast)
                        }
                    }
                    // This receives the whole triggers object, not just the filtered review
                    // triggers.
                    promoCodeTrap.handlePromoCodeTriggers(triggers)
                }
                Any()
            }
            10 -> {
                val generator = payload as IdGenerator
                IdGenerator.b(generator)
            }
            else -> {
                val purchaseViewModel = payload as PurchaseViewModel
                if (!purchaseViewModel.actionSubject.R()) {
                    val subject = purchaseViewModel.actionSubject
                    // A single-item list is returned only when R() is false and the subject's
                    // stored state is neither an error nor a completion. Every other path ends
                    // with z_2.a.
                    if (!k_2.isError(subject.a.get()) && !k_2.isComplete(subject.a.get())) {
                        return s_2.D(listOf(ConstantItem()))
                    }
                }
                z_2.a
            }
        }
    }

    /**
     * Under the markedRef lock, a marked value is read and the mark cleared while keeping the
     * value. The store write happens outside the lock. A value marked after the lock is released
     * stays marked for a later flush. A marked null is written as null.
     */
    private fun flushPendingReference(): Any? {
        val persistReference = payload as MarkedRefHolder
        var hasPending = false
        val pendingValue: String?
        synchronized(persistReference.markedRef) {
            if (persistReference.markedRef.isMarked) {
                pendingValue = persistReference.markedRef.getReference() as String?
                persistReference.markedRef.set(pendingValue, false)
                hasPending = true
            } else {
                pendingValue = null
            }
        }
        if (hasPending) {
            persistReference.store.put(persistReference.key, pendingValue)
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    private fun flushPendingMap(): Any? {
        val entry = payload as ManagedEntry
        (entry.state as AtomicReference<Any?>).set(null)
        val snapshot: Map<*, *>?
        synchronized(entry) {
            // The snapshot is converted to a map and unmarked while holding the entry's monitor.
            // saveMap then runs outside it with the entry's closed flag. When nothing is marked,
            // nothing is saved and null is returned.
            val target = entry.target as AtomicMarkableReference<Snapshot>
            if (target.isMarked) {
                snapshot = target.getReference().toMap()
                target.set(target.getReference(), false)
            } else {
                snapshot = null
            }
        }
        if (snapshot != null) {
            val owner = entry.owner as MarkedRefHolder
            owner.store.saveMap(owner.key, snapshot, entry.closed)
        }
        return null
    }
}
