package app.tracking

import android.content.Context
import android.os.Build
import javax.inject.Inject
import D9.PreferenceStore
import X7.PermissionChecker
import app.presenters.DriveWarningNotifier

class ForegroundServiceStarter @Inject constructor(
    private val context: Context,
    private val notificationHelper: NotificationHelper,
    private val permissionChecker: PermissionChecker,
    private val permissionRequestPresenter: DriveWarningNotifier,
    private val pref: PreferenceStore
) {

    init {
        // The same id is posted by startWhenPermitted when location permissions are missing, so
        // acting on that notification retries the start.
        permissionRequestPresenter.observeNotification(123456)
            .a { startWhenPermitted("ACTION_START_SERVICE", null) }
        permissionRequestPresenter.observeNotification(123457)
            .a { startWhenPermitted("ACTION_START_SERVICE", null) }
        permissionRequestPresenter.observeNotification(123458)
            .a { startWhenPermitted("ACTION_START_SERVICE", null) }
    }

    fun startWhenPermitted(action: String?, vehicleId: String?) {
        // Without every location permission the service is never started. Only the notification is
        // shown, and its observer above calls this method again.
        if (permissionChecker.hasAllLocationPermissions()) {
            startSafely { context.startTrackingService(action, vehicleId) }
        } else {
            permissionRequestPresenter.showNotification(123456)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun startSafely(startService: () -> Unit) {
        // From API 31 on, a failed start is caught and logged rather than crashing the caller.
        // Below that, any exception from startService reaches the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                startService()
            } catch (exception: Exception) {
                if (exception.isForegroundStartNotAllowed()) {
                    notificationHelper.showBatteryOptimizationNotification()
                }
                da.a_2.a(exception, "Failed to start foreground service")
            }
        } else {
            startService()
        }
    }

    companion object {
        const val ZERO = 0
    }
}
