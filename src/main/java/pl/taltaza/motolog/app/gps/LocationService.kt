package pl.taltaza.motolog.app.gps

import X4.c_2
import io.reactivex.internal.functions.ObjectHelper
import a5.i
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
import auth.bindAuthListenerImmediate
import app.changelog.PeriodicRefresher
import com.google.android.gms.location.LocationResult
import com.google.firebase.auth.FirebaseAuth
import app.consumers.LambdaDispatcher
import app.di2.AppComponent
import f5.B_2
import f5.G_2
import f5.X_2
import f5.v0_2
import app.fuel.PreferenceStore
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.di5.LazyInstances
import app.location2.LocationServiceController
import app.location2.LocationTracker2
import app.location2.TripTracker
import app.bill.mapper.AppUtils
import pl.taltaza.android.arch.application.DaggerApplication
import pl.taltaza.android.arch.dagger.AccountScopedService
import pl.taltaza.motolog.R
import app.di5.a_2
import app.stats.OngoingTripViewModel
import support.CalculatedStat
import app.tracking.FunctionAdapter3
import app.tracking.LocationServicePresenter
import app.tracking.SwitchPredicate
import app.tracking.TrackingStatusStore
import app.tracking.TripNotifications
import app.tracking.TripState
import app.tracking.TripTrackingController

/**
 * Foreground service that feeds trip locations to the presenter. The started flag makes sure
 * subscribeStop runs at most once until cleanUp resets it.
 */
class LocationService : AccountScopedService() {
    companion object Utils {
        const val DEFAULT_FLAGS = 0
    }

    @Inject
    lateinit
    var locationServicePresenter: LocationServicePresenter

    @Inject
    var locationTracker: LocationTracker2? = null

    @Inject
    lateinit
    var locationServiceNavigation: TripTrackingController

    @Inject
    lateinit
    var appServices: PreferenceStore

    @Inject
    lateinit
    var trackingStatusState: TrackingStatusStore

    @Inject
    lateinit
    var notificationProvider: TripNotifications

    @Inject
    lateinit
    var tripTorraTroUpdateManager: OngoingTripViewModel
    private var locationSubscription: i? = null
    private var notification: Notification? = null
    private var actionReceiver: LocationServiceBroadcastReceiver? = null
    private var started: Boolean = false
    private val periodicRefresher =
        PeriodicRefresher("pl.taltaza.motolog:LocationServiceWakeLock")

    /**
     * On this callback the service tears everything down and stops itself instead of continuing to
     * track.
     */
    override fun onSignedIn() {
        cleanUp()
        stopSelf()
    }

    /**
     * Foreground start with the location type is attempted only when all location permissions are
     * held; otherwise the service stops.
     */
    override fun initialize() {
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
            // Id 100000 is shared with updateNotification and postNotification, so every post
            // replaces this one notification.
            ServiceCompat.startForeground(this, 100000, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            return
        }
        this.stopSelf()
    }

    /**
     * The whole body is wrapped so that a failing step is reported instead of escaping from
     * onDestroy or onSignedIn.
     */
    private fun cleanUp() {
        try {
            tripTorraTroUpdateManager.tripRunning.d(false)
            this.started = false
            locationSubscription?.let { c_2.dispose(it) }
            actionReceiver?.let {
                try {
                    unregisterReceiver(it)
                } catch (e: Exception) {
                    crashlytics.c("non_fatal_msg", "unregisterActionReceiver crashed")
                    crashlytics.b(e)
                } finally {
                    // Cleared in finally so a receiver whose unregister threw is not unregistered
                    // again on a later cleanUp.
                    actionReceiver = null
                }
            }
            // Dropping the cached notification makes the following updateNotification build the
            // default one instead of re-posting the last trip state.
            notification = null
            // Drop the refresher's pending work and let go of its wake lock
            periodicRefresher.disposable?.let { c_2.dispose(it) }
            // Releasing a wake lock that is not held throws, hence the isHeld check.
            periodicRefresher.wakeLock?.takeIf { it.isHeld }?.release()
            updateNotification()
            locationTracker?.stop()
        } catch (e: Exception) {
            crashlytics.c("non_fatal_msg", "LocationService clean up crashed")
            crashlytics.b(CalculatedStat("LocationService clean up crashed", e))
        }
    }

    /**
     * Re-posts the cached notification if there is one, otherwise builds the default one with "-"
     * as text and pause and finish actions. Without permissions the service stops instead.
     */
    private fun updateNotification() {
        if (AppUtils.hasAllLocationPermissions(this)) {
            val notification = notification ?: run {
                val builder = notificationProvider.withOngoingNotificationConfigurator(
                    -1,
                    null,
                    "pl.taltaza.motolog.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID"
                ).setContentText("-")
                notificationProvider.addChangeTripModeAction(builder)
                val context = notificationProvider.context
                builder.addAction(
                    2131231323,
                    context.getString(2131952342),
                    notificationProvider.createActionIntent("ACTION_PAUSE")
                )
                val label = context.getString(2131951942)
                notificationProvider.addFinishAction(builder, label)
                builder.build()
            }

            ServiceCompat.startForeground(this, 100000, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            this.notification = notification
        } else {
            this.stopSelf()
        }
    }

    override fun inject(component: Any) = (component as AppComponent).run {
        crashlytics = parent.okHttpProvider.get()
        locationServicePresenter = locationServicePresenterProvider.get()
        locationTracker = locationTrackerProvider.get()
        locationServiceNavigation = tripTrackingControllerProvider.get()
        appServices = parent.vehicleRepository.get()
        trackingStatusState = parent.reminderRepository.get()
        notificationProvider = parent.fillUpRepository.get()
        tripTorraTroUpdateManager = tripTorraTroUpdateManagerProvider.get()
    }

    /**
     * Posting with the foreground id replaces the visible notification. Caching it means a later
     * updateNotification re-posts this one rather than the default.
     */
    fun postNotification(notification: Notification) {
        val notificationManager = getSystemService("notification") as? NotificationManager
        notificationManager?.notify(100000, notification)
        this.notification = notification
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * The service goes foreground first. The receiver is registered as not exported, so only
     * broadcasts sent inside the app reach it.
     */
    override fun onCreate() {
        super.onCreate()
        this.started = false
        updateNotification()
        trackingStatusState.trackingStatus.toString()
        actionReceiver = LocationServiceBroadcastReceiver().apply {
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
        tripTorraTroUpdateManager.tripRunning.d(true)
    }

    override fun onDestroy() {
        cleanUp()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.action
        trackingStatusState.trackingStatus.toString()

        updateNotification()
        // Scheduled on every start command, not only in onCreate.
        periodicRefresher.schedule(applicationContext)
        bindAuthListenerImmediate(application as DaggerApplication)
        val isUserSignedIn = FirebaseAuth.getInstance().currentUser != null
        if (isUserSignedIn) {
            // An existing subscription is kept unless a() reports true, so repeated start commands
            // do not stack subscriptions.
            if (locationSubscription == null || locationSubscription!!.a()) {
                val source = locationServicePresenter.uiState()
                val unit = TimeUnit.SECONDS
                val scheduler = a_2.b
                ObjectHelper.requireNonNull(unit, "unit is null")
                ObjectHelper.requireNonNull(scheduler, "scheduler is null")
                val throttled = v0_2(source, 1L, unit, scheduler, true)
                val filtered = G_2(throttled, FunctionAdapter3(9, SwitchPredicate(17)), 2)
                val distinct = X_2(filtered, LazyInstances(7), 1)
                val mapped = B_2(distinct, FunctionAdapter3(10, SwitchPredicate(18)), 0)
                locationSubscription = mapped.a(FunctionAdapter3(11, LambdaDispatcher(this, 22))) as i
            }
            val vehicleId = intent?.getStringExtra("EXTRA_VEHICLE_ID")
            when (intent?.action) {
                "ACTION_START_SERVICE" -> {
                    // START_SERVICE and START_FORCE both pass their own action to subscribeStop,
                    // but only the first start command per lifetime does.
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
                    // Locations are accepted only in RUNNING, RUNNING_READY and PAUSED_READY.
                    // PAUSED, SLEEPING and FINISHING drop them, and STOPPED shuts the service
                    // down.
                    when (trackingStatusState.trackingStatus) {
                        TripState.RUNNING,
                        TripState.RUNNING_READY,
                        TripState.PAUSED_READY,
                            -> {
                            // The sources are checked in order: a fused LocationResult, then the
                            // LocationManager extra, then the test extra. Only the first match is
                            // used.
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
                            } else if (TripTracker.hasTestLocation(intent)) {
                                val location =
                                    intent.getParcelableExtra<Location>("TEST_LOCATION_EXTRA")
                                location?.let {
                                    it.latitude
                                    it.longitude
                                    locationServicePresenter.addLocation(it)
                                }
                            }

                        }

                        TripState.PAUSED,
                        TripState.SLEEPING,
                        TripState.FINISHING,
                            -> {
                        }

                        TripState.STOPPED -> {
                            locationServiceNavigation.stopTrackingService()
                        }
                    }

                }
                // This branch is reached when the system restarts the sticky service with a null
                // intent, or when an intent has no action. It is reported as non-fatal, and
                // tracking starts with no action and no vehicle id if nothing started it yet.
                null -> {
                    crashlytics.c(
                        "non_fatal_msg",
                        "LocationService.onStartCommand with intent?.action == null"
                    )
                    crashlytics.c("intent", intent.toString())
                    crashlytics.c("trackingStatus", trackingStatusState.trackingStatus.name)
                    crashlytics.c("alreadyCalledStart", started.toString())
                    crashlytics.b(RuntimeException("LocationService.onStartCommand with intent?.action == null"))
                    if (!started) {
                        locationServiceNavigation.subscribeStop(null, null)
                        started = true
                    }

                }
            }
        }
        // START_STICKY makes the system recreate the service after it is killed, which delivers
        // the null intent handled above.
        return START_STICKY
    }

}
