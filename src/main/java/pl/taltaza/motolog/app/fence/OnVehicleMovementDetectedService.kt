/*
 * Runs a sticky foreground service that, while a user is signed in, forwards fence states and the
 * paused flag to the trip tracker. onCreate posts the notification and registers the pause/resume
 * receiver. onStartCommand holds a wake lock, builds the fence stream once, and on
 * ACTION_START_SERVICE registers fences and follows the current trip. stopTracking is reached from
 * both shutdown and onDestroy. It disposes the stream, releases the wake lock, unregisters the
 * receiver and re-posts the notification.
 */
package pl.taltaza.motolog.app.fence

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.android.gms.awareness.Awareness
import com.google.android.gms.awareness.fence.FenceUpdateRequest
import com.google.firebase.auth.FirebaseAuth
import com.uber.autodispose.kotlin.autoDisposeWith
import component.ActivityComponent
import fence.FenceManager
import injection.ActivityComponentImpl
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Flowables
import pl.taltaza.android.arch.application.DaggerApplication
import pl.taltaza.android.arch.dagger.DaggerService
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.fence.OnVehicleMovementDetectedServiceBroadcastReceiver.Companion.ACTION_PAUSE
import pl.taltaza.motolog.app.fence.OnVehicleMovementDetectedServiceBroadcastReceiver.Companion.ACTION_RESUME
import preferences.RxPreferences
import startup.MotoInjector
import trip.LocationServicePresenter
import trip.NotificationProvider
import vehicle.VehicleDao
import wakelock.DaggerWakeLock
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OnVehicleMovementDetectedService :
		DaggerService<ActivityComponent>() {

	@Inject
	lateinit var tripTracker: LocationServicePresenter
	@Inject
	lateinit var locationProvider: RxPreferences
	@Inject
	lateinit var activityProvider: VehicleDao

	@Inject
	lateinit var fenceManager: FenceManager

	@Inject
	lateinit var notificationProvider: NotificationProvider

	/**
	 * onStartCommand rebuilds the stream only when this is null or disposed, so repeated start
	 * commands don't subscribe twice.
	 */
	private var fenceSubscription: Disposable? = null

	private val wakeLock = DaggerWakeLock("com.example.motolog:OnVehicleMovementDetectedServiceWakeLock")

	/**
	 * Set after fence registration and cleared by stopTracking, so registration runs once per
	 * tracking period.
	 */
	private var isTracking = false
	/**
	 * Nulled after any unregister attempt, so a second stopTracking call (shutdown followed by
	 * onDestroy) skips it.
	 */
	private var actionReceiver: OnVehicleMovementDetectedServiceBroadcastReceiver? = null

	companion object {
		/**
		 * With START_STICKY the system can restart the service with a null intent; its null action
		 * matches no when branch, so tracking does not start.
		 */
		const val defaultFlags = Service.START_STICKY
		const val ACTION_START_SERVICE = "ACTION_START_SERVICE"
	}

	override fun showTrackingNotification() {
		// Shares id 100001 with refreshNotification, so each call replaces the same foreground
		// notification.
		startForeground(
			100001,
			NotificationCompat.Builder(
				this@OnVehicleMovementDetectedService,
				"com.example.motolog.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID"
			)
				.setContentTitle(getString(R.string.preferences_trip_on_vehicle_movement))
				.setSmallIcon(R.drawable.ic_notification_icon)
				.setPriority(Notification.PRIORITY_LOW)
				.setOngoing(true)
				.setVibrate(null)
				.setSound(null).build()
		)
	}

	override fun shutdown() {
		stopTracking()
		stopSelf()
	}

	fun stopTracking() {
		isTracking = false

		fenceSubscription?.let {
			it.dispose()
		}

		wakeLock.release()

		// An unregister failure is reported to crashReporter instead of propagating out of
		// shutdown or onDestroy.
		actionReceiver?.let {
			try {
				unregisterReceiver(it)
			} catch (ex: Exception) {
				crashReporter.setCustomKey(
					"non_fatal_msg",
					"unregisterActionReceiver crashed"
				)
				crashReporter.recordException(ex)
			} finally {
				actionReceiver = null
			}
		}

		// The service stays in the foreground after tracking stops.
		refreshNotification()
	}

	fun refreshNotification() {
		notificationProvider.run {
			startForeground(
				100001,
				buildNotification(null, false)
			)
		}

	}

	/**
	 * Assigns fields directly from the component's providers; crashReporter, used by stopTracking,
	 * is also set here.
	 */
	override fun injectComponent(component: ActivityComponent) {
		val activityComponent = component as ActivityComponentImpl

		crashReporter = activityComponent.appComponent.crashReporterProvider.get()
		tripTracker = activityComponent.locationServicePresenterProvider.get()
		locationProvider = activityComponent.appComponent.rxPreferencesProvider.get()

		activityProvider = activityComponent.vehicleDaoProvider.get()
		fenceManager = activityComponent.fenceManagerProvider.get()
		notificationProvider = activityComponent.appComponent.notificationProviderProvider.get()
	}

	override fun onCreate() {
		super.onCreate()
		isTracking = false
		refreshNotification()

		actionReceiver = OnVehicleMovementDetectedServiceBroadcastReceiver()
		registerReceiver(actionReceiver, IntentFilter(ACTION_PAUSE).also {
			it.addAction(ACTION_RESUME)
		})
	}

	override fun onDestroy() {
		stopTracking()

		super.onDestroy()
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		intent?.action
		refreshNotification()

		// Acquired on each start command and released in stopTracking.
		wakeLock.acquire(applicationContext)

		MotoInjector.inject(application as DaggerApplication)

		// With no signed-in user, nothing is subscribed or registered, but the notification and
		// wake lock remain.
		if (FirebaseAuth.getInstance().currentUser != null) {
			// combineLatest emits only after both the fence stream and paused have emitted.
			// Because false preference values are filtered out, switchMap replaces the fence
			// stream only on a new true. The one-second debounce passes just the last pair of a
			// burst; for example, pausing and then a state change within a second give one
			// onFenceStateChanged call.
			if (fenceSubscription == null || fenceSubscription!!.isDisposed) {
				// Fence states while the preference is on, combined with the paused flag.
				fenceSubscription =
					Flowables.combineLatest(
						fenceManager.preferences.tripOnVehicleMovement().asObservable()
							.toFlowable(BackpressureStrategy.BUFFER)
							.filter { enabled -> enabled }
							.switchMap { fenceManager.observeFenceStates() }
							.doOnError { fenceManager.onFenceError(it) },
						fenceManager.paused.toFlowable(BackpressureStrategy.BUFFER)
					) { fenceState, paused -> fenceState to paused }
						.debounce(1, TimeUnit.SECONDS)
						.subscribe({ (fenceState, paused) ->
							tripTracker.onFenceStateChanged(fenceState, paused)
						}, { })
			}

			when (intent?.action) {
				ACTION_START_SERVICE -> {
					if (!isTracking) {

						fenceManager.apply {
							// Clears a pause left by an earlier ACTION_PAUSE before the fences are
							// registered.
							paused.accept(false)

							context.registerReceiver(fenceReceiver, IntentFilter("com.example.motolog.IN_VEHICLE_FENCE"))

							Awareness.getFenceClient(context).updateFences(
								FenceUpdateRequest.Builder()
									.addFence("IN_VEHICLE_FENCE_KEY", inVehicleFence, fencePendingIntent)
									.addFence("ON_FOOT_FENCE_KEY", onFootFence, fencePendingIntent)
									.addFence("STILL_FENCE_KEY", stillFence, fencePendingIntent)
									.build()
							)

							removeFences()
							createFences()

							// autoDisposeWith ends this trip subscription when stopSignal fires.
							tripRepository.currentTrip
								.autoDisposeWith(stopSignal)
								.subscribe { trip -> onTripChanged(trip) }
						}

						isTracking = true
					}
				}
			}
		}

		return defaultFlags
	}

	override fun onBind(intent: Intent?): IBinder? {
		return null
	}
}
