/*
 * Starts the location-tracking foreground service, but only once every location permission is
 * granted; otherwise it shows a permission notification instead. When constructed, it subscribes
 * to three notification streams from DriveWarningNotifier. Each emission retries the start with
 * ACTION_START_SERVICE and no vehicle id. startWhenPermitted builds the service intent and hands
 * the launch to startSafely, which wraps it in error handling on Android 12 and later.
 */
package app.tracking

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import javax.inject.Inject
import pl.taltaza.motolog.app.gps.LocationService
import app.bill.mapper.AppUtils
import app.checks.PermissionChecker
import app.fuel.PreferenceStore
import app.presenters.DriveWarningNotifier
import timber.log.Timber

class ForegroundServiceStarter @Inject constructor(
    @JvmField val context: Context, // read as a field by ServiceStarter
    private val notificationHelper: TripNotifications,
    val permissionChecker: PermissionChecker, // read by PowerMonitoringServiceNavigation
    val permissionRequestPresenter: DriveWarningNotifier,
    private val pref: PreferenceStore
) {

    init {
        permissionRequestPresenter.observeNotification(123456)
            .subscribe { startWhenPermitted("ACTION_START_SERVICE", null) }
        permissionRequestPresenter.observeNotification(123457)
            .subscribe { startWhenPermitted("ACTION_START_SERVICE", null) }
        permissionRequestPresenter.observeNotification(123458)
            .subscribe { startWhenPermitted("ACTION_START_SERVICE", null) }
    }

    fun startWhenPermitted(action: String?, vehicleId: String?) {
        // The permission check runs again on every call, so a retry triggered by a notification
        // stream can still fall back to showing notification 123456.
        if (AppUtils.hasAllLocationPermissions(context)) {
            startSafely {
                ContextCompat.startForegroundService(context, Intent(context, LocationService::class.java).apply {
                    this.action = action
                    putExtra("EXTRA_VEHICLE_ID", vehicleId)
                })
            }
        } else {
            permissionRequestPresenter.showNotification(123456)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun startSafely(startService: () -> Unit) {
        // From Android 12 on, a failed start is caught and logged. When the failure is a
        // foreground-start denial, a battery-optimization notification is also shown. On earlier
        // versions any exception reaches the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                startService()
            } catch (exception: Exception) {
                if (AndroidApiHelper.isForegroundStartNotAllowed(exception)) {
                    notificationHelper.showBatteryOptimizationNotification()
                }
                Timber.e(exception, "Failed to start foreground service")
            }
        } else {
            startService()
        }
    }

    companion object {
        const val ZERO = 0
    }
}
