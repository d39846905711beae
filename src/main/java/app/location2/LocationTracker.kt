package app.location2

import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.checks.PermissionChecker
import app.presenters.DriveWarningNotifier
import app.tracking.TripNotifications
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

    val locationSubject = s5.b<Location>()
    /**
     * Same instance as locationSubject, not a copy.
     */
    val locationSubjectAlias = locationSubject

    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    val locationListener:TrackerLocationListener = TrackerLocationListener(this)

}
