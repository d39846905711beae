/*
 * Geometry on location fixes and location permission checks, all as stateless static helpers.
 * haversineDistance combines an angular distance with two computeBearing results to find how far a
 * point lies off the line through two fixes. distanceWithAltitude adds height only when
 * canUseAltitude accepts both fixes. The permission checks all go through hasPermission.
 */
package app.bill.mapper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import androidx.core.content.ContextCompat
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The location helpers of the merged AppUtils.kt (moved here; callers read them as AppUtils.x):
 * distances and angles between fixes, and the location permission checks.
 */
object AppUtils {

    @JvmStatic
    fun angleBetweenLocations(c1: Location, c2: Location, c3: Location): Double {
      // Both segments are vectors in plain degrees (latitude first), so the angle ignores how
      // longitude degrees shrink away from the equator.
      val vB = (c2.latitude - c1.latitude) to (c2.longitude - c1.longitude)
      val vA = (c3.latitude - c2.latitude) to (c3.longitude - c2.longitude)
      val scalarProduct = vB.second * vA.second + vB.first * vA.first
      val moduleB = sqrt(
        (c2.longitude - c1.longitude).pow(2) +
                (c2.latitude - c1.latitude).pow(2)
      )
      val moduleA = sqrt(
        (c3.longitude - c2.longitude).pow(2) +
                (c3.latitude - c2.latitude).pow(2)
      )
      // acos gives the turn between the segments, and subtracting it from π gives the angle at c2:
      // a straight line gives π and a full reversal gives 0. Two equal fixes make a module zero
      // and the result NaN.
      val theta = Math.PI - acos(scalarProduct / (moduleA * moduleB))
      return theta
    }

    @JvmStatic
    fun haversineDistance(
      startLat: Double, startLon: Double,
      endLat: Double, endLon: Double,
      pointLat: Double, pointLon: Double
    ): Double {
      val latDistance = Math.toRadians(pointLat - startLat)
      val lngDistance = Math.toRadians(pointLon - startLon)
      val sinLat = sin(latDistance / 2)
      val sinLon = sin(lngDistance / 2)
      // This haversine term only measures the start-to-point distance; the end fix enters only
      // through its bearing below.
      val a = sinLon * (sinLon * (cos(Math.toRadians(pointLat)) * cos(Math.toRadians(startLat)))) +
              sinLat * sinLat
      // angular distance from the start to the point
      val c = 2 * atan2(sqrt(a), sqrt(1 - a))

      // distance of the point from the great circle through start and end, with a mean Earth radius in metres
      val crossTrackDistance =
        asin(
          sin(
            computeBearing(startLat, startLon, pointLat, pointLon) -
                    computeBearing(startLat, startLon, endLat, endLon)
          ) * sin(c)
        ) * 6.371E6
      // abs drops the side, so a point left or right of the line gives the same distance in
      // metres.
      return abs(crossTrackDistance)
    }

    @JvmStatic
    fun hasBackgroundLocationPermission(context: Context): Boolean {

      // Before Android 10 (Q), background location was not a separate permission, so it counts as
      // granted there.
      return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    @JvmStatic
    fun hasAllLocationPermissions(context: Context): Boolean {
        return hasForegroundLocationPermission(context) && hasBackgroundLocationPermission(context)
      }
    @JvmStatic
    fun hasForegroundLocationPermission(context: Context): Boolean {
      // Both coarse and fine must be granted; coarse alone returns false.
      return (hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
              &&
              hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))
    }


    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean {
      return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    }

    @JvmStatic
    fun distanceWithAltitude(first: Location?, other: Location?): Double {
      if (first != null && other != null) {
        // distanceTo gives the horizontal metres. For example, 30 m across with a 4 m height
        // difference becomes sqrt(900 + 16) ≈ 30.27 m when altitude is usable. A null fix gives
        // 0.0.
        var distance = first.distanceTo(other).toDouble()
        val altitudeDiff = kotlin.math.abs(first.altitude - other.altitude)
        if (canUseAltitude(first, other, distance))
          distance = kotlin.math.sqrt(distance.pow(2) + altitudeDiff.pow(2))
        return distance
      } else return 0.0
    }

    @JvmStatic
    fun canUseAltitude(first: Location, second: Location, dist: Double): Boolean {
      // Both altitudes must be non-zero, the device must be Android O or later, both vertical
      // accuracies must lie in (0, 8] metres, and the slope must be at most 0.7002 (4 m over 30 m
      // is 0.13 and passes). A zero distance fails, because the division gives infinity or NaN.
      return first.altitude != 0.0 && second.altitude != 0.0 &&
              android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O &&
              first.verticalAccuracyMeters > 0.0 && first.verticalAccuracyMeters <= 8.0 &&
              second.verticalAccuracyMeters > 0.0 && second.verticalAccuracyMeters <= 8.0 &&
              kotlin.math.abs(first.altitude - second.altitude) / dist <= 0.7002
    }

    @JvmStatic
    fun computeBearing(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
      val lat1Rad = Math.toRadians(lat1)
      val lon1Rad = Math.toRadians(lon1)
      val lat2Rad = Math.toRadians(lat2)
      val lon2Rad = Math.toRadians(lon2)
      val dLon = lon2Rad - lon1Rad
      // Initial great-circle bearing from the first fix to the second, in radians between -π and
      // π, measured clockwise from north; the inputs are in degrees.
      val y = sin(dLon) * cos(lat2Rad)
      val x = cos(lat1Rad) * sin(lat2Rad) - sin(lat1Rad) * cos(lat2Rad) * cos(dLon)
      val bearing = atan2(y, x)
      return bearing
    }
}
