/*
 * Watches for vehicle movement through two sources: Awareness activity fences, whose broadcasts go
 * to FenceBroadcastReceiver, and the significant motion trigger sensor, handled by
 * SignificantMotionListener. startWatching registers both. After each trigger, the listener and
 * MovementCallback cancel and re-request the sensor. The state these helpers share lives here as
 * public fields: preferences, tracking status, fenceSubject and pausedSubject.
 */
package app.lambda

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import app.data.PredicateDispatcher
import app.fuel.PreferenceStore
import app.location2.LocationTrackingContract
import app.tracking.TrackingStatusStore
import app.tracking.TripCoordinator
import app.tracking.TrackingStatus
import app.tracking.TripState
import com.google.android.gms.awareness.Awareness
import com.google.android.gms.awareness.fence.DetectedActivityFence
import com.google.android.gms.awareness.fence.FenceUpdateRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import pl.taltaza.motolog.app.movement.FenceBroadcastReceiver
import vehicle.VehicleRepository
import javax.inject.Inject

class VehicleMovementMonitor @Inject constructor(
    val context: Context,
    val onVehicleMovementDetectedServiceNavigation: MovementNavigation,
    val trackingStatusState: TrackingStatusStore,
    val rxPref: PreferenceStore,
    val fenceLocationProvider: LocationTrackingContract,
    val carStateManager: TripCoordinator,
    val vehicleDao: VehicleRepository,
    val crashlytics: FirebaseCrashlytics
) {
    companion object {
        private const val ZERO = 0
    }

    /**
     * The manager and the sensor may both be null. Each sensor call checks for this, and a missing
     * sensor is only reported to Crashlytics.
     */
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    val significantMotionSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION)
    /**
     * Each status is mapped to a TripState by name before PredicateDispatcher(23) filters it.
     * valueOf throws if a name has no matching TripState.
     */
    val trackingStatusObservable: Observable<TrackingStatus> = trackingStatusState.trackingStatusSubject.filter { PredicateDispatcher(23)(TripState.valueOf(it.name)) as Boolean }

    /**
     * No code here emits on it; observeInVehicle and SignificantMotionListener only read it.
     */
    val fenceSubject = PublishSubject.create<Boolean>()
    val fenceReceiver = FenceBroadcastReceiver()

    val inVehicleFence = DetectedActivityFence.during(DetectedActivityFence.IN_VEHICLE)
    val onFootFence = DetectedActivityFence.during(DetectedActivityFence.ON_FOOT)
    val stillFence = DetectedActivityFence.during(DetectedActivityFence.STILL)

    /**
     * All three fences share this one intent. FLAG_MUTABLE lets the Awareness service add the
     * fence state to it when delivering.
     */
    val fenceIntent = PendingIntent.getBroadcast(context, 888,
        Intent(context, FenceBroadcastReceiver::class.java).apply {
            action = "pl.taltaza.motolog.IN_VEHICLE_FENCE" },
    PendingIntent.FLAG_MUTABLE)

    /**
     * Starting at false lets combineLatest in SignificantMotionListener emit before any pause
     * value is published.
     */
    val pausedSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Passing this during construction works because the listener reads the monitor's fields only
     * when a trigger fires.
     */
    val sensorListener = SignificantMotionListener(this)

    fun stopSensorTrigger() {
        if (significantMotionSensor != null) {
            sensorManager?.cancelTriggerSensor(sensorListener, significantMotionSensor)
        }
    }

    /**
     * The trigger sensor fires once per request, so it must be requested again after each event,
     * as MovementCallback kinds 3 and 4 do.
     */
    fun startSensorTrigger() {
        if (significantMotionSensor != null) {
            sensorManager?.requestTriggerSensor(sensorListener, significantMotionSensor)
        } else {
            crashlytics.setCustomKey("non_fatal_msg", "Significant motion sensor not available")
            crashlytics.recordException(IllegalStateException("Significant motion sensor not available"))
        }
    }

    /** In a vehicle (true) or out of it (false), as the fences report it (ServiceHelper). */
    fun observeInVehicle(): Observable<Boolean> = fenceSubject

    /** Registers the activity fences (their intents reach FenceBroadcastReceiver) and arms the sensor. */
    fun startWatching() {
        Awareness.getFenceClient(context).updateFences(
            FenceUpdateRequest.Builder()
                .addFence("IN_VEHICLE_FENCE_KEY", inVehicleFence, fenceIntent)
                .addFence("ON_FOOT_FENCE_KEY", onFootFence, fenceIntent)
                .addFence("STILL_FENCE_KEY", stillFence, fenceIntent)
                .build()
        )
        // updateFences returns without waiting for the fences to register, so the sensor is armed
        // right away.
        startSensorTrigger()
    }
}
