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
import com.google.android.gms.internal.contextmanager.zzaz
import com.google.android.gms.internal.contextmanager.zzbj
import pl.taltaza.motolog.app.movement.FenceBroadcastReceiver
import vehicle.VehicleRepository
import javax.inject.Inject

/**
 * Detects vehicle movement from the significant-motion trigger sensor and location fixes checked
 * by MovementCallback.
 */
class VehicleMovementMonitor @Inject constructor(
    val context: Context,
    val onVehicleMovementDetectedServiceNavigation: MovementNavigation,
    val trackingStatusState: TrackingStatusStore,
    val rxPref: PreferenceStore,
    val fenceLocationProvider: LocationTrackingContract,
    val carStateManager: TripCoordinator,
    val vehicleDao: VehicleRepository,
    val crashlytics: L2.f
) {
    companion object {
        private const val ZERO = 0
    }

    /**
     * Null when the service or the sensor is absent; start then only reports and stop does
     * nothing.
     */
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    val significantMotionSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION)
    val trackingStatusObservable = f5.B_2(trackingStatusState.trackingStatusSubject, PredicateDispatcher(23), 0)

    val fenceSubject = s5.f<Boolean>()
    val fenceReceiver = FenceBroadcastReceiver()

    val inVehicleFence = zzbj.zza(zzaz.zza(1, intArrayOf(0)))
    val onFootFence = zzbj.zza(zzaz.zza(1, intArrayOf(2)))
    val stillFence = zzbj.zza(zzaz.zza(1, intArrayOf(3)))

    /**
     * The request code and action identify this broadcast; FLAG_MUTABLE lets the system add extras
     * when it fires.
     */
    val fenceIntent = PendingIntent.getBroadcast(context, 888,
        Intent(context, FenceBroadcastReceiver::class.java).apply {
            action = "pl.taltaza.motolog.IN_VEHICLE_FENCE" },
    PendingIntent.FLAG_MUTABLE)

    /**
     * Starts unpaused; SignificantMotionListener reads its current value on each trigger.
     */
    val pausedSubject = s5.b.P(false)

    /**
     * A single listener, so cancelTriggerSensor matches what requestTriggerSensor registered.
     */
    val sensorListener = SignificantMotionListener(this)

    fun stopSensorTrigger() {
        if (significantMotionSensor != null) {
            sensorManager?.cancelTriggerSensor(sensorListener, significantMotionSensor)
        }
    }

    /**
     * Trigger sensors disarm after firing once, so this has to be called again after every event.
     */
    fun startSensorTrigger() {
        if (significantMotionSensor != null) {
            sensorManager?.requestTriggerSensor(sensorListener, significantMotionSensor)
        } else {
            // A missing sensor is only reported as non-fatal; the monitor keeps running without
            // it.
            crashlytics.c("non_fatal_msg", "Significant motion sensor not available")
            crashlytics.b(IllegalStateException("Significant motion sensor not available"))
        }
    }
}
