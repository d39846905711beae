/*
 * Runs location tracking as a foreground service whose notification follows the current trip
 * snapshot. onCreate enters the foreground at once, checks permissions, then starts collectors on
 * the service scope. Snapshots from TrackingSnapshotStore are reduced to those that carry
 * tracking, shared with a replay of one and held in a StateFlow. Collectors of that StateFlow
 * refresh the notification, re-enter the foreground when the tracking status changes, and stop the
 * service if location permission is gone. onStartCommand starts or stops the LocationProvider by
 * intent action, and onDestroy cancels the scope before cleanUp.
 */
package pl.taltaza.motolog.app.gps

import pl.taltaza.android.arch.logging.NonFatalException
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import location.LocationProvider
import logging.logDebug
import logtag.LogTagOwner
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import permissions.hasForegroundServicePermission
import permissions.hasLocationPermission
import pl.taltaza.motolog.app.R
import tracking.NotificationHelper
import trip.TrackingSnapshot
import trip.TrackingSnapshotStore
import util.tagOf
import kotlin.coroutines.CoroutineContext

/**
 * The class is its own CoroutineScope through scope, so each launch in onCreate runs on
 * Dispatchers.Default and ends when onDestroy cancels scope.
 */
class LocationForegroundService : Service(), KoinComponent, CoroutineScope, LogTagOwner {

    companion object {
        /**
         * One id serves both foreground starts and every notify call, so each update replaces the
         * same notification.
         */
        private const val FOREGROUND_NOTIFICATION_ID = 10100
        private const val TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID =
            "pl.example.motolog.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID"
        /**
         * Intent actions read by onStartCommand; any other non-null action only re-enters the
         * foreground.
         */
        private const val TRACKING_ENABLED = "TRACKING_ENABLED"
        private const val TRACKING_DISABLED = "TRACKING_DISABLED"
    }

    /**
     * Created with the service object, so the eagerly shared flows below begin collecting at
     * construction, before onCreate.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    override val coroutineContext: CoroutineContext = scope.coroutineContext

    private val notificationManager by lazy { ContextCompat.getSystemService(this, NotificationManager::class.java) as NotificationManager }

    private val notificationHelper: NotificationHelper by inject()

    private val locationProvider: LocationProvider by inject()

    /**
     * A cold wrapper: TrackingSnapshotStore.snapshots is only touched when something collects, and
     * each collector subscribes anew.
     */
    private val trackingSource: Flow<TrackingSnapshot?> = flow {
        emitAll(TrackingSnapshotStore.snapshots)
    }

    /**
     * Drops null snapshots and those with null tracking, so every value downstream has tracking
     * set; Eagerly with replay 1 keeps the latest one for late collectors.
     */
    private val sharedStatus = trackingSource
        .filterNotNull()
        .filter { snapshot -> snapshot.tracking != null }
        .transformLatest { snapshot -> emit(snapshot) }
        .shareIn(scope, SharingStarted.Eagerly, 1)

    /**
     * Holds null until the first qualifying snapshot; as a StateFlow it also skips a snapshot
     * equal to the current value.
     */
    private val trackingState = sharedStatus.stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * Cached foreground notification: null until startForeground first runs, rebuilt on each
     * status change, cleared by cleanUp.
     */
    private var notification: Notification? = null

    /**
     * Re-enters the foreground with the cached notification, or builds one when none is cached;
     * stops the service if either location or foreground-service permission is missing.
     */
    fun startForeground() {
        logDebug(tagOf(this), "startForeground")
        if (hasLocationPermission(this)) {
            if (!hasForegroundServicePermission(this)) {
                stopSelf()
                return
            }
            // The fallback is built without a snapshot and with empty content text, and is cached
            // below so later calls reuse it.
            val notification = notification ?: notificationHelper
                .notificationBuilder(-1, null, TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID)
                .setContentText("")
                .build()
            ServiceCompat.startForeground(
                this,
                FOREGROUND_NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
            this.notification = notification
        } else {
            stopSelf()
        }
    }

    /**
     * Binding is not supported; the service is only driven through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        // Enters the foreground before any check, since a service started as foreground must call
        // startForeground promptly; this silent, low-priority, ongoing notification is replaced
        // later.
        ServiceCompat.startForeground(
            this,
            FOREGROUND_NOTIFICATION_ID,
            NotificationCompat.Builder(
                this,
                TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID
            )
                .setContentTitle(getString(R.string.my_motologi_trip_title))
                .setSmallIcon(R.drawable.ic_road)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .setVibrate(null)
                .setSound(null)
                .build(),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
        )

        // Removes the notification just posted and stops, so the service never keeps running
        // without both permissions.
        if (!hasLocationPermission(this) || !hasForegroundServicePermission(this)) {
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
            stopSelf()
            return
        }

        startForeground()

        // Usually null here unless a snapshot arrived between construction and onCreate.
        logDebug(tagOf(this), "onCreate trackingStatus: ${trackingState.value?.tracking?.trackingStatus}")

        // Reposts the notification under the same id for each new snapshot, so its content follows
        // every update.
        launch {
            trackingState.filterNotNull().collect { snapshot ->
                notificationManager.notify(
                    FOREGROUND_NOTIFICATION_ID,
                    notificationHelper
                        .notificationBuilder(-1, snapshot, TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID)
                        .build()
                )
            }
        }
        launch {
            sharedStatus.collect { snapshot ->
                logDebug(
                    tagOf(this@LocationForegroundService),
                    "trackingStatus: ${snapshot.tracking?.trackingStatus}"
                )
            }
        }
        // Fires only when trackingStatus changes, e.g. null to the first status and then each
        // transition; it reads trackingState.value again, which may be newer than the status that
        // triggered it, then re-enters the foreground with the rebuilt notification.
        launch {
            trackingState.map { it?.tracking?.trackingStatus }.distinctUntilChanged().collect {
                trackingState.value?.let { snapshot ->
                    notification = notificationHelper
                        .notificationBuilder(-1, snapshot, TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID)
                        .build()
                }
                startForeground()
            }
        }
        // Rechecks location permission on every snapshot and stops the service once it has been
        // revoked.
        launch {
            trackingState.collect {
                if (!hasLocationPermission(this@LocationForegroundService)) {
                    stopSelf()
                }
            }
        }
    }


    override val logTag: String
        get() = tagOf(this)

    /**
     * START_STICKY lets the system recreate the service after it is killed and call this with a
     * null intent, which ends in the null-action branch below.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logDebug(
            tagOf(this),
            "onStartCommand Action: ${intent?.action} trackingStatus: ${trackingState.value?.tracking?.trackingStatus}"
        )
        startForeground()
        logDebug("b1", "Location Service action: ${intent?.action}")
        val action = intent?.action
        if (action != null) {
            when (action) {
                TRACKING_ENABLED -> locationProvider.start()
                TRACKING_DISABLED -> locationProvider.stop()
            }
        } else {
            // A missing action is reported to Crashlytics as a non-fatal with the intent and
            // current status as keys, instead of throwing.
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("non_fatal_msg", "LocationService.onStartCommand with intent?.action == null")
                setCustomKey("intent", intent.toString())
                setCustomKey("trackingStatus", trackingState.value?.tracking?.trackingStatus?.name.toString())
                recordException(RuntimeException("LocationService.onStartCommand with intent?.action == null"))
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        logDebug(tagOf(this), "onDestroy")
        // The scope is cancelled first so no collector can repost the notification or restart the
        // foreground after cleanUp removes it.
        scope.cancel()
        cleanUp()
        super.onDestroy()
    }

    /**
     * Any exception here is recorded as a non-fatal and swallowed, so onDestroy still reaches
     * super.onDestroy.
     */
    private fun cleanUp() {
        logDebug("b1", "Location Service cleanUp")
        try {
            // Stops location updates first, then leaves the foreground and removes its notification.
            locationProvider.stop()
            // Clearing the cache makes the next startForeground build a fresh notification.
            notification = null
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("non_fatal_msg", "LocationService clean up crashed")
                recordException(NonFatalException("LocationService clean up crashed", e))
            }
        }
    }
}
