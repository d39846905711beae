/*
 * Runs a foreground service, posted with the location type, that ties the stored vehicle
 * preference to PowerMonitor's paused stream while a Firebase user is signed in. onCreate goes
 * foreground and registers a pause/resume receiver. Each onStartCommand re-posts the notification
 * and schedules the wake lock. When a user is signed in, it also builds the combined subscription
 * once and, on ACTION_START_SERVICE, registers PowerMonitor's powerReceiver. The fields
 * isTracking, powerReceiverRegistered, subscription and receiver record what is active, and
 * releaseResources undoes all of it on destroy or sign-in.
 */
package pl.taltaza.motolog.app.power

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import app.changelog.PeriodicRefresher
import app.auth2.AuthAwareApplication
import app.bill.mapper.AppUtils
import android.content.Context
import component.MotoAccountComponent
import io.reactivex.Maybe
import app.fuel.PreferenceStore
import app.tracking.LocationServicePresenter
import app.tracking.TrackingNotificationActions
import app.tracking.TripNotifications
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.AccountScopedService
import pl.taltaza.motolog.R
import app.power.PowerMonitor
import app.power.PowerServiceCallback
import io.reactivex.Single
import vehicle.VehicleRepository

class PowerMonitoringService : AccountScopedService() {

    @Inject
    lateinit var tripRepository: LocationServicePresenter

    @Inject
    lateinit var rxPref: PreferenceStore

    @Inject
    lateinit var preferences: VehicleRepository

    /** The vehicles PowerServiceCallback loads the power setting's car from. */
    val vehicleDao: VehicleRepository get() = preferences

    @Inject
    lateinit var powerMonitoringManager: PowerMonitor

    @Inject
    lateinit var notificationProvider: TripNotifications

    /**
     * Set in onStartCommand and rebuilt only when null or disposed, so repeated start commands do
     * not stack subscriptions.
     */
    private var subscription: Disposable? = null

    /**
     * The pause/resume receiver from onCreate. It is nulled after unregistering, so a second
     * release skips it.
     */
    private var receiver: PowerMonitoringServiceBroadcastReceiver? = null

    /**
     * True only after ACTION_START_SERVICE has registered PowerMonitor's powerReceiver.
     * releaseResources checks it before unregistering.
     */
    private var powerReceiverRegistered = false

    companion object {
        const val DEFAULT_ID = 0
    }

    /**
     * Set from each paused value (not paused means tracking) and by ACTION_START_SERVICE. While it
     * is true, further start commands do not register the power receiver again.
     */
    private var isTracking = false
    /**
     * Scheduled on every start command. releaseResources disposes its refresh task and releases
     * the wake lock only if it is still held.
     */
    private val wakeLock = PeriodicRefresher("pl.example.motolog:PowerMonitoringServiceWakeLock")

    /**
     * Posts a low-priority, ongoing notification with no sound or vibration as the location-type
     * foreground notification when all location permissions are granted, and otherwise stops the
     * service.
     */
    override fun initialize() {
        if (hasAllLocationPermissions()) {
            // Create persistent notification.
            val notification = NotificationCompat.Builder(
                this, "pl.taltaza.motolog.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID"
            ).setContentTitle(getString(R.string.trip_notification_title))
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setPriority(NotificationCompat.PRIORITY_LOW).setOngoing(true)
                .setVibrate(null)
                .setSound(null)
                .build()

            // showForegroundNotification uses the same id, 100002, so each call replaces this
            // single foreground notification instead of adding another.
            ServiceCompat.startForeground(
                this,
                100002,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )

        } else {
            stopSelf()
        }
    }

    /**
     * A sign-in callback tears down the receivers, subscription and wake lock, then stops the
     * service.
     */
    override fun onSignedIn() {
        releaseResources()
        stopSelf()
    }

    /**
     * Runs from both onSignedIn and onDestroy, so it can run twice. Each step is guarded by a
     * flag, a null check, an isHeld check or a caught exception.
     */
    private fun releaseResources() {
        isTracking = false
        if (powerReceiverRegistered) {
            powerReceiverRegistered = false
            // A pause may have unregistered it already, and unregistering again throws.
            try {
                powerMonitoringManager.context.unregisterReceiver(powerMonitoringManager.powerReceiver)
            } catch (e: Exception) {
            }
        }
        // Disposing stops the combined stream, so no PowerServiceCallback runs after teardown.
        subscription?.dispose()
        wakeLock.refreshAlarmTask?.dispose(); wakeLock.wakeLock?.takeIf { it.isHeld }?.release() // release, as LocationService does
        receiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: Exception) {
                // A failed unregister is recorded as a non-fatal report, and the finally block
                // clears receiver either way.
                crashlytics.setCustomKey("non_fatal_msg", "unregisterActionReceiver crashed")
                crashlytics.recordException(e)
            } finally {
                receiver = null
            }

        }

        // Ends by re-posting the foreground notification, which stops the service instead when
        // location permissions are missing.
        showForegroundNotification()

    }

    /**
     * Builds the notification through TripNotifications from the trip title plus two
     * TrackingNotificationActions with indexes 0 and 1. Without location permissions it stops the
     * service instead.
     */
    private fun showForegroundNotification() {
        if (hasAllLocationPermissions()) {
            // Create persistent notification.
            val title: String = notificationProvider.context.getString(R.string.trip_notification_title)
            val notification = notificationProvider.buildTripNotification(
                null, title, false,
                TrackingNotificationActions(
                    notificationProvider,
                    0
                ), TrackingNotificationActions(
                    notificationProvider,
                    1
                )
            )

            ServiceCompat.startForeground(
                this,
                100002,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )

        } else {
            stopSelf()
        }
    }

    /**
     * Fills every injected field by hand from MotoAccountComponent and its appComponent. Any other
     * component type fails the cast with ClassCastException.
     */
    override fun inject(component: Any) {
        component as MotoAccountComponent // the account component of the graph
        val appComponent = component.appComponent
        crashlytics = appComponent.crashlyticsProvider.get()
        tripRepository = component.locationServicePresenterProvider.get()
        rxPref = appComponent.preferenceStoreProvider.get()
        preferences = component.vehicleRepositoryProvider.get()
        powerMonitoringManager = component.provider(PowerMonitor::class.java).get() // alarmScheduler, by its type
        notificationProvider = appComponent.notificationHelperProvider.get() // the app's TripNotifications
    }

    /**
     * Resets tracking and goes foreground at once. It then registers the pause/resume receiver as
     * not exported, so other apps cannot deliver to it.
     */
    override fun onCreate() {
        super.onCreate()
        isTracking = false
        showForegroundNotification()

        val receiver = PowerMonitoringServiceBroadcastReceiver()
        this.receiver = receiver

        // These two actions are the ones PowerMonitoringServiceBroadcastReceiver acts on.
        var filter = IntentFilter("ACTION_PAUSE")
        filter.addAction("ACTION_RESUME")
        ContextCompat.registerReceiver(
            this,
            receiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

    }

    /**
     * Resources are released before super.onDestroy so the receivers and wake lock do not outlive
     * the service.
     */
    override fun onDestroy() {
        releaseResources()

        super.onDestroy()
    }

    /**
     * Because of START_STICKY, the system may restart the service with a null intent. Then action
     * is null and only the notification, wake lock and subscription setup run.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        showForegroundNotification()
        wakeLock.schedule(applicationContext) // acquire
        (application as AuthAwareApplication).currentAccountComponent() // CallbackConsumer.ensureComponent
        if (FirebaseAuth.getInstance().currentUser != null) {
            if (subscription == null || subscription?.isDisposed == true) {
                // The vehicle branch emits at most once: it takes the first slot value, goes on
                // only if it is non-empty, and loads the vehicle through
                // PowerServiceCallback(this, 0). combineLatest then pairs that vehicle with every
                // paused value, so vehicle V followed by paused false, then true, gives (V, false)
                // and then (V, true). An empty slot completes the branch without a value, so
                // nothing is emitted. Errors go to PowerServiceCallback(this, 1).
                subscription =
                    Observables.combineLatest(
                        rxPref.prefSlotP0.asObservable().map { it.isNotEmpty() } // powerMonitoringEnabled(): a vehicle is stored
                            .toFlowable(BackpressureStrategy.BUFFER)
                            .firstElement()
                            .filter { it }
                            .flatMap {
                                Maybe.just(rxPref.prefSlotP0.get()) // currentVehicleId(): the power setting's vehicle
                            }
                            .flatMap {
                                (PowerServiceCallback(this, 0).invoke(it) as Single<*>).toMaybe()
                            }
                            .toObservable(),
                        powerMonitoringManager.paused
                    ).subscribe({ (vehicle, paused) ->
                        isTracking = !paused
                        // the foreground notification names the power setting's car
                        PowerServiceCallback(this, 2).invoke(Pair(vehicle, paused))
                    }, { PowerServiceCallback(this, 1).invoke(it) })

            }
            // Only ACTION_START_SERVICE is handled; any other action gets just the setup above.
            when (action) {
                "ACTION_START_SERVICE" -> {
                    // Pushes false into paused and registers PowerMonitor's powerReceiver on its
                    // own context with its intentFilter. It then sets both flags, so a second
                    // start does not register it again.
                    if (!isTracking) {
                        powerMonitoringManager.paused.onNext(false)
                        powerMonitoringManager.context.registerReceiver(
                            powerMonitoringManager.powerReceiver,
                            powerMonitoringManager.intentFilter
                        )
                        powerReceiverRegistered = true
                        isTracking = true
                    }
                }

            }
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    /**
     * The service is only started, never bound, so binding returns null.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}

// the lost extension it calls (permissions.hasAllLocationPermissions)
private fun Context.hasAllLocationPermissions() = AppUtils.hasAllLocationPermissions(this)
