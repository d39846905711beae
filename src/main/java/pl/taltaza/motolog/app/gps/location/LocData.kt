/*
 * Holds a serializable snapshot of a location fix, with every field defaulting to zero, and
 * rebuilds an Android Location from it.
 */
package pl.taltaza.motolog.app.gps.location

import android.location.Location
import android.os.Build
import java.io.Serializable

data class LocData(val timestamp: Long = 0,
                   val latitude: Double = 0.0,
                   val longitude: Double = 0.0,
                   val accuracy: Float = 0f,
                   val altitude: Double = 0.0,
                   val verticalAccuracyMeters: Float = 0f,
                   val speed: Float = 0f,
                   val speedAccuracyMetersPerSecond: Float = 0f,
                   val bearing: Float = 0f,
                   val bearingAccuracyDegrees: Float = 0f) : Serializable {
    /**
     * Builds a fresh Location under the provider name "dummy" and copies each field into it. The
     * three accuracy values are set only on API 26 (O) and later, so older devices drop them.
     */
    fun toLocation(): Location {
        val location = Location("dummy")
        location.time = timestamp
        location.latitude = latitude
        location.longitude = longitude
        location.accuracy = accuracy
        location.altitude = altitude
        location.speed = speed
        location.bearing = bearing
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            location.verticalAccuracyMeters = verticalAccuracyMeters
            location.speedAccuracyMetersPerSecond = speedAccuracyMetersPerSecond
            location.bearingAccuracyDegrees = bearingAccuracyDegrees
        }
        return location
    }
}
