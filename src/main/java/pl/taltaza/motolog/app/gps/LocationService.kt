/*
 * Runs trip tracking as a foreground location service. It keeps one ongoing notification under a
 * single id, passes incoming location fixes to the presenter, and turns the presenter's trip
 * updates back into that notification. Each start command passes through onStartCommand, which
 * refreshes the notification, schedules the periodic refresher, checks the signed-in user,
 * subscribes once to the update stream and then acts on the intent action. Notification buttons
 * come back as broadcasts to a receiver registered in onCreate. cleanUp is the one teardown path,
 * shared by onDestroy and onSignedIn, and it resets the started flag that limits subscribeStop to
 * one call.
 */
package pl.taltaza.motolog.app.gps

import io.reactivex.internal.functions.ObjectHelper
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import app.changelog.PeriodicRefresher
import com.google.android.gms.location.LocationResult
import com.google.firebase.auth.FirebaseAuth
import component.Graph
import io.reactivex.disposables.Disposable
import pl.taltaza.android.arch.logging.NonFatalException
import app.fuel.PreferenceStore
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.auth2.AuthAwareApplication
import app.auth2.AuthStateChangeHandler
import app.location2.LocationServiceController
import app.location2.LocationTracker2
import app.bill.mapper.AppUtils
import pl.taltaza.android.arch.dagger.AccountScopedService
import pl.taltaza.motolog.R
import app.stats.OngoingTripViewModel
import app.tracking.FunctionAdapter3
import app.tracking.LocationServicePresenter
import app.tracking.SwitchPredicate
import app.tracking.TrackingStatusStore
import app.tracking.TripNotifications
import app.tracking.TrackingStatus
import app.tracking.TripTrackingController
import app.tracking.NotificationUpdate
import app.tracking.TripState
import io.reactivex.android.schedulers.AndroidSchedulers

class LocationService : AccountScopedService() {
    companion object Utils {
        const val DEFAULT_FLAGS = 0
    }

    @Inject
    lateinit
    /**
     * Source of the trip update stream subscribed in onStartCommand, and the sink for every
     * location fix the ACTION_TRACK branch accepts.
     */
    var locationServicePresenter: LocationServicePresenter

    /**
     * Nullable, unlike the other injected fields, so cleanUp reaches it through a safe call.
     */
    @Inject
    var locationTracker: LocationTracker2? = null

    @Inject
    lateinit
    /**
     * Gets subscribeStop on the first start command, and stopTrackingService when a fix arrives
     * while the status is STOPPED.
     */
    var locationServiceNavigation: TripTrackingController

    @Inject
    lateinit
    var appServices: PreferenceStore

    @Inject
    lateinit
    /**
     * Read on each ACTION_TRACK command to decide whether a fix is kept, dropped or ends the
     * service.
     */
    var trackingStatusState: TrackingStatusStore

    @Inject
    lateinit
    /**
     * Builds every notification layout with its actions and broadcast intents, and supplies the
     * context for string lookups.
     */
    var notificationProvider: TripNotifications

    @Inject
    lateinit
    /**
     * Its tripRunning subject is set true in onCreate and false in cleanUp, so observers can tell
     * whether the service is alive.
     */
    var tripTorraTroUpdateManager: OngoingTripViewModel
    /**
     * Subscription to the trip update stream. When it is null or disposed, onStartCommand must
     * subscribe again; cleanUp disposes it.
     */
    private var locationSubscription: Disposable? = null
    /**
     * Last notification shown under id 100000. updateNotification reuses it instead of rebuilding
     * the default, and cleanUp clears it.
     */
    private var notification: Notification? = null
    /**
     * Receiver for the notification action broadcasts. It becomes null once unregistered, so a
     * second cleanUp skips the unregister call.
     */
    private var actionReceiver: LocationServiceBroadcastReceiver? = null
    /**
     * Set once a start path has called subscribeStop, so repeated start commands don't call it
     * again; onCreate and cleanUp reset it.
     */
    private var started: Boolean = false
    /**
     * Scheduled on each start command; cleanUp disposes its alarm task and releases its wake lock
     * if that lock is held.
     */
    private val periodicRefresher =
        PeriodicRefresher("pl.taltaza.motolog:LocationServiceWakeLock")

    override fun onSignedIn() {
        // onDestroy runs cleanUp a second time after this stopSelf. The nulled receiver and the
        // already disposed subscription make that repeat skip or do nothing.
        cleanUp()
        stopSelf()
    }

    override fun initialize() {
        // On recent Android versions, a foreground service of location type needs the location
        // permissions, so without them the service stops instead of going foreground.
        if (AppUtils.hasAllLocationPermissions(this)) {
            val notification =
                NotificationCompat.Builder(this, "pl.taltaza.motolog.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID")
                    .setContentTitle(getString(R.string.foreground_service_trip_tracking_content_title))
                    .setSmallIcon(R.drawable.ic_icon_gas_on_trip_notification_android)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setOngoing(true)
                    .setVibrate(null)
                    .setSound(null)
                    .build()
            // Id 100000 is shared with updateNotification and postNotification, so each later
            // notification replaces this one in place.
            ServiceCompat.startForeground(this, 100000, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            return
        }
        this.stopSelf()
    }

    private fun cleanUp() {
        // The outer catch keeps any failure in teardown from escaping onDestroy or onSignedIn. It
        // records the failure as a NonFatalException wrapping the original.
        try {
            tripTorraTroUpdateManager.tripRunning.onNext(false)
            this.started = false
            locationSubscription?.dispose()
            actionReceiver?.let {
                // unregisterReceiver throws when the receiver isn't registered. The finally clears
                // the field either way.
                try {
                    unregisterReceiver(it)
                } catch (e: Exception) {
                    crashlytics.setCustomKey("non_fatal_msg", "unregisterActionReceiver crashed")
                    crashlytics.recordException(e)
                } finally {
                    actionReceiver = null
                }
            }
            notification = null
            // Drop the refresher's pending work and let go of its wake lock
            periodicRefresher.refreshAlarmTask?.dispose()
            periodicRefresher.wakeLock?.takeIf { it.isHeld }?.release()
            // The cached notification was cleared above, so this posts the default layout again,
            // or stops the service when the permissions are gone.
            updateNotification()
            locationTracker?.stop()
        } catch (e: Exception) {
            crashlytics.setCustomKey("non_fatal_msg", "LocationService clean up crashed")
            crashlytics.recordException(NonFatalException("LocationService clean up crashed", e))
        }
    }

    /**
     * Keeps the service in the foreground. It reuses the cached notification when there is one,
     * such as the latest trip update; otherwise it builds the default layout with change-mode,
     * pause and finish actions.
     */
    private fun updateNotification() {
        if (AppUtils.hasAllLocationPermissions(this)) {
            val notification = notification ?: run {
                val builder = notificationProvider.buildOngoingBuilder(
                    -1,
                    null,
                    "pl.taltaza.motolog.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID"
                ).setContentText("-")
                // addChangeTripModeAction and addFinishAction are extensions declared inside the
                // provider, hence the with blocks.
                with(notificationProvider) { builder.addChangeTripModeAction() }
                val context = notificationProvider.context
                builder.addAction(
                    2131231323,
                    context.getString(2131952342),
                    notificationProvider.createBroadcastIntent("ACTION_PAUSE")
                )
                val label = context.getString(2131951942)
                with(notificationProvider) { builder.addFinishAction(label) }
                builder.build()
            }

            ServiceCompat.startForeground(this, 100000, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            // Caching the result makes the next call skip the build and repost the same
            // notification.
            this.notification = notification
        } else {
            this.stopSelf()
        }
    }

    // The account graph fills the @Inject fields (crashlytics of the base included).
    override fun inject(component: Any) = (component as Graph).inject(this)

    /**
     * Notifying under the foreground id updates the visible notification without another
     * startForeground call. Caching it lets the next updateNotification keep it rather than fall
     * back to the default layout.
     */
    fun postNotification(notification: Notification) {
        val notificationManager = getSystemService(android.content.Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.notify(100000, notification)
        this.notification = notification
    }

    /**
     * The live trip notification for an update paired with the previous status (LambdaDispatcher
     * kind 22): one per trip state, by its ordinal; STOPPED posts nothing. A changed state alerts,
     * repeated updates stay silent.
     */
    private fun postTripNotification(pair: Pair<TripState?, NotificationUpdate>) {
        val oldState = pair.first
        val update = pair.second
        val duration = update.driveDurationString
        val distance = update.distanceString
        val modeText = update.modeString
        val finishLabel = update.finishButtonString
        val resumeLabel = update.resumeButtonString
        val vehicleName = update.vehicleName
        val quiet = update.tripPauseNotificationSoundEnabled
        val provider = notificationProvider
        // Chooses the layout by enum ordinal, not by name, so reordering the enum changes which
        // layout each state gets.
        when (update.trackingStatus.ordinal) {
            0 -> {
                // Uses the silent channel with discard and start actions. Line breaks in the
                // button labels become spaces.
                val builder = provider.buildOngoingBuilder(-1, vehicleName,
                    "pl.taltaza.motolog.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID"
                ).setContentText(listOf(modeText, provider.context.getString(2131952313)).joinToString(" | "))
                with(provider) { builder.addChangeTripModeAction() }
                builder.addAction(2131231321, update.discardButtonString.replace("\n", " "),
                    provider.createBroadcastIntent("ACTION_DISCARD"))
                builder.addAction(2131231324, update.startButtonString.replace("\n", " "),
                    provider.createBroadcastIntent("ACTION_TRIGGER_RUNNING"))
                postNotification(builder.build())
            }
            1 -> {
                val ongoingBuilder = provider.buildOngoingBuilder(1, vehicleName,
                    "pl.taltaza.motolog.TRIP_TRACKING_STARTED_NOTIFICATION_CHANNEL_ID")
                // The first update after subscribing has oldState null, so changed is false: the
                // notification alerts once and plays no sound. Coming from another state sets
                // changed, which allows a new alert and plays warningSound when trip start sounds
                // are enabled.
                val changed = oldState != null && oldState != update.trackingStatus
                // Null parts are skipped: modeText "Car", distance null and duration "0:05" give
                // "Car | 0:05".
                ongoingBuilder.setContentText(listOfNotNull(modeText, distance, duration).joinToString(" | "))
                    .setOnlyAlertOnce(!changed)
                if (changed && update.tripStartNotificationSoundEnabled) {
                    ongoingBuilder.setSound(provider.warningSound)
                }
                with(provider) { ongoingBuilder.addChangeTripModeAction() }
                ongoingBuilder.addAction(2131231323, provider.context.getString(2131952342),
                    provider.createBroadcastIntent("ACTION_PAUSE"))
                with(provider) { ongoingBuilder.addFinishAction(provider.context.getString(2131951942)) }
                postNotification(ongoingBuilder.build())
            }
            2, 3 -> {
                // changed is true only when the previous state is known and is neither paused
                // state. Going from running to paused alerts, while switching between PAUSED_READY
                // and PAUSED stays quiet.
                val changed = oldState != null &&
                    !listOf(TripState.PAUSED_READY, TripState.PAUSED).contains(oldState)
                val builder = provider.buildOngoingBuilder(0, vehicleName,
                    "pl.taltaza.motolog.TRIP_TRACKING_PAUSED_NOTIFICATION_CHANNEL_ID")
                // PAUSED_READY also says it waits for movement to resume.
                val texts = listOf(modeText, distance, duration, provider.context.getString(2131952309))
                builder.setContentText((if (update.trackingStatus.ordinal == 2)
                    texts + provider.context.getString(2131952313) else texts).joinToString(" | "))
                    .setOnlyAlertOnce(!changed)
                // The finished-task sound is attached only when changed is true and the
                // tripPauseNotificationSoundEnabled value held in quiet is true.
                if (changed && quiet) {
                    builder.setSound(provider.finishedTaskSound)
                }
                with(provider) { builder.addChangeTripModeAction() }
                builder.addAction(2131231324, resumeLabel.replace("\n", " "),
                    provider.createBroadcastIntent("ACTION_RESUME_FORCE"))
                with(provider) { builder.addFinishAction(finishLabel.replace("\n", " ")) }
                postNotification(builder.build())
            }
            4 -> {
                // Ordinal 4 uses the silent channel with resume and finish actions, like the
                // paused layout but without alerting.
                val builder = provider.buildOngoingBuilder(-1, vehicleName,
                    "pl.taltaza.motolog.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID"
                ).setContentText(listOf(modeText, distance, duration, provider.context.getString(2131952312)).joinToString(" | "))
                with(provider) { builder.addChangeTripModeAction() }
                builder.addAction(2131231324, resumeLabel.replace("\n", " "),
                    provider.createBroadcastIntent("ACTION_RESUME_FORCE"))
                with(provider) { builder.addFinishAction(finishLabel.replace("\n", " ")) }
                postNotification(builder.build())
            }
            // Only the text, no actions.
            5 -> postNotification(provider.buildOngoingBuilder(0, vehicleName,
                "pl.taltaza.motolog.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID").setContentText(
                modeText + " | " + distance + " | " + duration + " | " + provider.context.getString(2131952308)).build())
            else -> {}
        }
    }

    // Runs the application's auth listener now, so the signed-in check below sees the current user.
    private fun bindAuthListenerImmediate(app: AuthAwareApplication) =
        AuthStateChangeHandler(app).onAuthStateChanged(FirebaseAuth.getInstance())

    /**
     * Started-only service: returning null refuses every bind.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Resets started, goes foreground with the default notification, registers the action receiver
     * and marks the trip running. onStartCommand follows for each start request.
     */
    override fun onCreate() {
        super.onCreate()
        this.started = false
        updateNotification()
        trackingStatusState.getTrackingStatus().toString()
        actionReceiver = LocationServiceBroadcastReceiver().apply {
            // RECEIVER_NOT_EXPORTED means only broadcasts from this app reach the receiver.
            ContextCompat.registerReceiver(
                this@LocationService,
                this,
                IntentFilter().apply {
                    addAction("ACTION_DISCARD")
                    addAction("ACTION_FINISH")
                    addAction("ACTION_PAUSE")
                    addAction("ACTION_RESUME")
                    addAction("ACTION_RESUME_FORCE")
                    addAction("ACTION_TRIGGER_RUNNING")
                },
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
        tripTorraTroUpdateManager.tripRunning.onNext(true)
    }

    override fun onDestroy() {
        // Teardown runs before the base onDestroy.
        cleanUp()
        super.onDestroy()
    }

    /**
     * Returns START_STICKY on every path. All work past the auth check needs a signed-in user.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.action
        trackingStatusState.getTrackingStatus().toString()

        updateNotification()
        // Scheduled again on every start command, including repeated ones.
        periodicRefresher.schedule(applicationContext)
        bindAuthListenerImmediate(application as AuthAwareApplication)
        val isUserSignedIn = FirebaseAuth.getInstance().currentUser != null
        // With no signed-in user, nothing is subscribed or dispatched, and the service stays in
        // the foreground with its current notification.
        if (isUserSignedIn) {
            // Subscribes only when no live subscription exists, so repeated start commands share
            // one pipeline until cleanUp disposes it.
            if (locationSubscription == null || locationSubscription!!.isDisposed) {
                // Lost: LocationServicePresenter.uiState(), the NotificationUpdate stream this
                // pipeline posted as the live trip notification (nothing builds a NotificationUpdate
                // now), so the service keeps the default notification of updateNotification().
                // The decompiled pipeline, kept as it was:
                // val source = locationServicePresenter.uiState()
                // val unit = TimeUnit.SECONDS
                // val scheduler = a_2.b
                // ObjectHelper.requireNonNull(unit, "unit is null")
                // ObjectHelper.requireNonNull(scheduler, "scheduler is null")
                // val throttled = v0_2(source, 1L, unit, scheduler, true)
                // val filtered = G_2(throttled, FunctionAdapter3(9, SwitchPredicate(17)), 2)
                // val distinct = X_2(filtered, LazyInstances(7), 1)
                // val mapped = B_2(distinct, FunctionAdapter3(10, SwitchPredicate(18)), 0)
                // locationSubscription = mapped.a(FunctionAdapter3(11, LambdaDispatcher(this, 22))) as i
                // The same pipeline on RxJava's own operators: at most one update a second, paired
                // with the previous status, equal pairs and a repeated FINISHING dropped.
                locationSubscription = locationServicePresenter.uiState()
                    .throttleLatest(1L, TimeUnit.SECONDS, true)
                    .map { SwitchPredicate(17).invoke(it) as Pair<TripState?, NotificationUpdate> }
                    .scan { previous, next -> Pair(previous.second.trackingStatus, next.second) }
                    .distinctUntilChanged()
                    .filter { SwitchPredicate(18).invoke(it) as Boolean }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { postTripNotification(it) }
            }
            // Null when the extra or the intent is missing; it is passed on unchanged.
            val vehicleId = intent?.getStringExtra("EXTRA_VEHICLE_ID")
            when (intent?.action) {
                "ACTION_START_SERVICE" -> {
                    // Both start actions do the same thing apart from the action name passed on.
                    // The first one to arrive wins, and later ones are ignored until started is
                    // reset.
                    if (!started) {
                        locationServiceNavigation.subscribeStop("ACTION_START_SERVICE", vehicleId)
                        this.started = true
                    }
                }

                "ACTION_START_FORCE" -> {
                    if (!started) {
                        locationServiceNavigation.subscribeStop(
                            "ACTION_START_FORCE",
                            vehicleId
                        )
                        started = true
                    }
                }

                "ACTION_TRACK" -> {
                    // Only the running, running-ready and paused-ready statuses accept a fix.
                    when (trackingStatusState.getTrackingStatus()) {
                        TrackingStatus.RUNNING,
                        TrackingStatus.RUNNING_READY,
                        TrackingStatus.PAUSED_READY,
                            -> {
                            // Three sources are tried in order: a fused-provider LocationResult, a
                            // LocationManager fix under its own extra, then the test extra. Only
                            // the first one present is used.
                            if (LocationResult.hasResult(intent)) {
                                val result = LocationResult.extractResult(intent)
                                result?.lastLocation?.let {
                                    it.latitude
                                    it.longitude
                                    locationServicePresenter.addLocation(it)
                                }
                            } else if (LocationServiceController.hasLocation(intent!!)) {
                                val location = IntentCompat.getParcelableExtra(
                                    intent,
                                    "pl.taltaza.motolog.LOCATION_MANAGER_LOCATION_EXTRA",
                                    Location::class.java
                                )
                                location?.let {
                                    it.latitude
                                    it.longitude
                                    locationServicePresenter.addLocation(it)
                                }
                            } else if (intent.hasExtra("TEST_LOCATION_EXTRA")) {
                                val location =
                                    intent.getParcelableExtra<Location>("TEST_LOCATION_EXTRA")
                                location?.let {
                                    it.latitude
                                    it.longitude
                                    locationServicePresenter.addLocation(it)
                                }
                            }

                        }

                        // Fixes that arrive while paused, sleeping or finishing are dropped.
                        TrackingStatus.PAUSED,
                        TrackingStatus.SLEEPING,
                        TrackingStatus.FINISHING,
                            -> {
                        }

                        TrackingStatus.STOPPED -> {
                            // A fix arriving after tracking has stopped shuts the service down
                            // through the controller.
                            locationServiceNavigation.stopTrackingService()
                        }

                        else -> {
                        }
                    }

                }
                // A null action means a null intent or one without an action; START_STICKY
                // restarts deliver a null intent. The branch records the intent, tracking status
                // and started flag as a non-fatal, then still calls subscribeStop once with no
                // action and no vehicle.
                null -> {
                    crashlytics.setCustomKey(
                        "non_fatal_msg",
                        "LocationService.onStartCommand with intent?.action == null"
                    )
                    crashlytics.setCustomKey("intent", intent.toString())
                    crashlytics.setCustomKey("trackingStatus", trackingStatusState.getTrackingStatus().name)
                    crashlytics.setCustomKey("alreadyCalledStart", started.toString())
                    crashlytics.recordException(RuntimeException("LocationService.onStartCommand with intent?.action == null"))
                    if (!started) {
                        locationServiceNavigation.subscribeStop(null, null)
                        started = true
                    }

                }
            }
        }
        // START_STICKY has the system recreate the service after killing it, calling
        // onStartCommand with a null intent when no start requests are pending.
        return START_STICKY
    }

}
