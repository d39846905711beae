/*
 * An injected holder that gives LocationFetchTask the context, the notification provider and the
 * default flags.
 */
package app.location2

import android.content.Context
import android.location.LocationManager
import app.checks.PermissionChecker
import app.presenters.DriveWarningNotifier
import app.stats.NotificationHelper
import app.tracking.TripNotifications
import javax.inject.Inject

class LocationRequester
    @Inject constructor(
        val context: Context,
        private val permissionRequestPresenter: DriveWarningNotifier,
        val notificationProvider: TripNotifications,
        private val permissionChecker: PermissionChecker
    ) : NotificationHelper {
        // Resolved once at construction; if the service is null, the plain cast throws.
        val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // What it did when the app went to the background is lost.
        override fun onEnterBackground() {
        }

        companion object {
            val defaultFlags = 0
        }
    }
