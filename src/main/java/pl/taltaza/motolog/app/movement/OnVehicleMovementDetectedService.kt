/*
 * Runs a foreground location-type service that watches whether the user is in a vehicle and starts
 * trip tracking when they are. Each start command re-posts the notification, takes the wake lock
 * and makes sure the app is initialized. For a signed-in user, it also keeps one subscription to
 * VehicleMovementMonitor and starts its watching once. Pause and resume broadcasts reach a
 * non-exported receiver registered in onCreate. cleanUp undoes the subscription, lock and
 * receiver, and both onDestroy and shutdown use it.
 */
package pl.taltaza.motolog.app.movement

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.google.firebase.auth.FirebaseAuth
import component.MotoAccountComponent as AppComponent
import app.lambda.VehicleMovementMonitor
import pl.taltaza.motolog.app.movement.ReceiverHelper
import io.reactivex.disposables.Disposable
import pl.taltaza.android.arch.application.DaggerApplication
import pl.taltaza.android.arch.dagger.AccountScopedService
import pl.taltaza.motolog.app.R
import settings.TrackingSettings
import startup.ApplicationInitializer
import app.tracking.LocationServicePresenter
import app.tracking.TripNotifications
import vehicle.VehicleRepository
import app.changelog.PeriodicRefresher
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OnVehicleMovementDetectedService : AccountScopedService() {

    @Inject
    lateinit var tripTracker: LocationServicePresenter
    @Inject
    lateinit var tripStore: VehicleRepository
    @Inject
    lateinit var trackingSettings: TrackingSettings
    @Inject
    lateinit var notificationProvider: TripNotifications
    @Inject
    lateinit var fenceManager: VehicleMovementMonitor

    /**
     * Guards startWatching so repeated ACTION_START_SERVICE commands call it once; only cleanUp
     * resets it.
     */
    var tracking = false
    val wakeLockHolder = PeriodicRefresher("com.example.motolog:OnVehicleMovementDetectedServiceWakeLock")
    var movementReceiver: OnVehicleMovementDetectedServiceBroadcastReceiver? = null
    var locationSubscription: Disposable? = null

    /**
     * Fills the fields straight from the component's providers, some through its root. This
     * includes the inherited crashReporter that the error handlers below use.
     */
    override fun inject(component: AppComponent) {
        val root = component.root
        crashReporter = root.crashlyticsProvider.get()
        tripTracker = component.tripTrackerProvider.get()
        tripStore = root.vehicleRepositoryProvider.get()
        trackingSettings = component.trackingSettingsProvider.get()
        fenceManager = component.fenceManagerProvider.get()
        notificationProvider = root.tripNotificationsProvider.get()
    }

    override fun onCreate() {
        super.onCreate()
        tracking = false
        showForegroundNotification()
        val receiver = OnVehicleMovementDetectedServiceBroadcastReceiver()
        movementReceiver = receiver
        val intentFilter = IntentFilter(OnVehicleMovementDetectedServiceBroadcastReceiver.ACTION_PAUSE)
        intentFilter.addAction(OnVehicleMovementDetectedServiceBroadcastReceiver.ACTION_RESUME)
        // Because the receiver is not exported, only this app can deliver ACTION_PAUSE and
        // ACTION_RESUME to it; cleanUp unregisters it.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        cleanUp()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        showForegroundNotification()
        wakeLockHolder.acquire(applicationContext)
        ApplicationInitializer.ensureInitialized(application as DaggerApplication)
        // Without a signed-in user nothing is subscribed or watched, although the notification and
        // wake lock are already in place.
        if (FirebaseAuth.getInstance().currentUser != null) {
            val subscription = locationSubscription
            // cleanUp disposes the subscription but leaves it in the field, so isDisposed, not
            // only null, decides whether to subscribe again.
            if (subscription == null || subscription.isDisposed) {
                locationSubscription =
                    fenceManager.observeInVehicle()
                        .sample(1, TimeUnit.SECONDS)
                        .subscribe({ inVehicle ->
                            if (inVehicle) {
                                // sample passes at most the latest value per second. Only true
                                // values start tracking; false ones are ignored.
                                tripTracker.startTracking()
                            }
                        }, { error ->
                            crashReporter.recordException(error)
                        })
            }

            if (action == ACTION_START_SERVICE && !tracking) {
                fenceManager.startWatching()
                tracking = true
            }
        }
        // START_STICKY lets the system restart the service with a null intent. The action is then
        // null, so the subscription can be recreated but startWatching is not called.
        return Service.START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    fun cleanUp() {
        tracking = false
        locationSubscription?.let {
            it.dispose()
        }
        wakeLockHolder.release()
        movementReceiver?.apply {
            // unregisterReceiver can throw, for example when the receiver is not registered. The
            // error is reported, and finally clears the field so a second cleanUp skips this
            // block.
            try {
                unregisterReceiver(this)
            } catch (ex: Exception) {
                crashReporter.setCustomKey("non_fatal_msg", "unregisterActionReceiver crashed")
                crashReporter.recordException(ex)
            } finally {
                movementReceiver = null
            }
        }
        showForegroundNotification()
    }

    /**
     * Posts notification id 100001 with the location service type. When ReceiverHelper.check
     * fails, the service stops itself instead of going foreground.
     */
    fun showForegroundNotification() {
        if(ReceiverHelper.check(this)) {
            ServiceCompat.startForeground(
                    this,
                    100001,
                    notificationProvider.createTripTrackingNotification(
                            null,
                            notificationProvider.context.getString(R.string.trip_tracking_notification_title),
                            false,
                            pauseAction = { notificationProvider.pauseAction() },
                            resumeAction = { notificationProvider.resumeAction() }
                    ),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        }
        else {
            stopSelf()
        }
    }

    /**
     * Shares id 100001 with showForegroundNotification, so it replaces the trip notification with
     * a low-priority one that has no pause or resume actions, sound or vibration.
     */
    override fun showSilentForegroundNotification() {
        if (ReceiverHelper.check(this)) {
            ServiceCompat.startForeground(
                    this,
                    100001,
                    NotificationCompat.Builder(this, "com.example.motolog.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID")
                            .setContentTitle(getString(R.string.trip_tracking_notification_title))
                            .setSmallIcon(R.drawable.ic_trip_tracking_notification)
                            .setPriority(NotificationCompat.PRIORITY_LOW)
                            .setOngoing(true)
                            .setVibrate(null)
                            .setSound(null)
                            .build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        }
        else {
            stopSelf()
        }
    }

    /**
     * Releases everything through cleanUp before stopping; onDestroy calls cleanUp again when the
     * service is destroyed.
     */
    override fun shutdown() {
        cleanUp()
        stopSelf()
    }

    companion object {
        const val ACTION_START_SERVICE = "ACTION_START_SERVICE"
    }
}
