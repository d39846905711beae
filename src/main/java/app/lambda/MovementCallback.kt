/*
 * One callback class whose behaviour is picked by kind, so VehicleMovementMonitor and
 * SignificantMotionListener can share its state through owner. Each branch casts p1 to the type it
 * expects, so a wrong kind for the input throws ClassCastException.
 */
package app.lambda

import android.location.Location
import android.os.Build
import durdinapps.rxfirebase2.exceptions.RxFirebaseDataException

class MovementCallback(val owner: VehicleMovementMonitor, val kind: Int): Function1<Any, Any?> {

    override fun invoke(p1: Any): Any? {
        when (kind) {
            0 -> {
                val location = p1 as Location
                // Speed accuracy exists only on API 26 and later; older devices compare the raw
                // speed. Example: accuracy 10 m, speed 8 m/s, speed accuracy 1, threshold 5 gives
                // 7 > 5, so the vehicle counts as moving.
                val speedAccuracy = if (Build.VERSION.SDK_INT >= 26) location.speedAccuracyMetersPerSecond else 0.0f
                if (location.accuracy < 40.0f && location.hasSpeed()
                    && location.speed - speedAccuracy > owner.rxPref.startSpeedThresholdInMPS.get().toFloat()
                ) {
                    owner.carStateManager.currentState().onVehicleMoving()
                }
                return Unit
            }
            1 -> {
                val vehicleId = p1 as String
                return owner.vehicleDao.observeVehicle(vehicleId)
            }
            2 -> {
                val error = p1 as Throwable
                // -3: database permission denied
                if (error is RxFirebaseDataException && error.error.code == -3) {
                    // An empty value makes SignificantMotionListener.onTrigger ignore every later
                    // trigger.
                    owner.rxPref.prefSlotQ0.set("")
                }
                return Unit
            }
            3 -> {
                owner.stopSensorTrigger()
                owner.startSensorTrigger()
                return Unit
            }
            else -> {
                owner.stopSensorTrigger()
                owner.startSensorTrigger()
                return Unit
            }
        }
    }
}
