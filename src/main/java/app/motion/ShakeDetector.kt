/*
 * Sensor listener that calls initializeOnce on shakeListener when the total acceleration exceeds
 * 2.3 g. Readings with no listener set are ignored.
 */
package app.motion

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.callbacks2.SwitchingCallback
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {

    var shakeListener: SwitchingCallback? = null

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (j0.a_2.b(this)) return
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (j0.a_2.b(this)) return
        try {
            if (shakeListener == null) return
            // A values array shorter than three throws here and ends in the catch below.
            val (x, y, z) = event.values

            // Dividing by standard gravity gives g units: x=0, y=0, z=29.4 m/s² gives 29.4/9.81,
            // about 3.0 g, so the check below fires.
            val gX = (x / SensorManager.GRAVITY_EARTH).toDouble()
            val gY = (y / SensorManager.GRAVITY_EARTH).toDouble()
            val gZ = (z / SensorManager.GRAVITY_EARTH).toDouble()

            // gForce will be close to 1 when there is no movement.
            val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)

            // Every event above the threshold triggers a call, so one shake can produce several
            // calls.
            if (gForce > 2.3) {
                shakeListener?.initializeOnce()
            }
        } catch (e: Throwable) {
            j0.a_2.a(e, this)
        }
    }


}
