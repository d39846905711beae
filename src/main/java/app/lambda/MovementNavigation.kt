/*
 * Starts the foreground service through ServiceStarter kind 1 when all location permissions are
 * held; otherwise passes notification id 123458 to the permission request presenter.
 */
package app.lambda

import app.bill.mapper.AppUtils
import app.checks.PermissionCheckerImpl
import app.tracking.ForegroundServiceStarter
import app.tracking.ServiceStarter
import javax.inject.Inject

class MovementNavigation @Inject constructor(val foregroundServiceManager: ForegroundServiceStarter) {
    fun updateForegroundState() {
        // The cast requires the checker to be a PermissionCheckerImpl, or this throws.
        if (AppUtils.hasAllLocationPermissions((foregroundServiceManager.permissionChecker as PermissionCheckerImpl).context)) {
            foregroundServiceManager.startSafely { ServiceStarter(foregroundServiceManager, 1).invoke() }
        } else {
            foregroundServiceManager.permissionRequestPresenter.showNotification(123458)
        }
    }
}
