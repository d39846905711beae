package app.location2

import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.checks.PermissionChecker
import app.presenters.DriveWarningNotifier
import app.tracking.TripNotifications
import android.annotation.SuppressLint
import android.os.Looper
import app.bill.mapper.AppUtils
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class LocationTracker @Inject constructor(
    val context: Context,
    val permissionRequestPresenter: DriveWarningNotifier,
    val notificationProvider: TripNotifications,
    val permissionChecker: PermissionChecker
) : LocationTrackingContract{


    companion object{
        @JvmField
        val INITIAL_UPDATE_COUNT = 0
    }

    /**
     * Counts fixes since the last reset. The listener unregisters and resets this to zero on the
     * fourth fix.
     */
    var updateCount = 0

    val locationSubject = BehaviorSubject.create<Location>()
    /**
     * Same instance as locationSubject, not a copy.
     */
    val locationSubjectAlias = locationSubject

    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    val locationListener:TrackerLocationListener = TrackerLocationListener(this)

    /**
     * After a significant motion (SignificantMotionListener): a few fixes from the GPS, which the listener hands on
     * and stops after the fourth; without the location permission the user is asked for it instead.
     */
    @SuppressLint("MissingPermission")
    fun askUserForRotationFencingPermissions() {
        if (AppUtils.hasForegroundLocationPermission(context))
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, locationListener, Looper.getMainLooper())
        else permissionRequestPresenter.showNotification(123458)
    }
}
