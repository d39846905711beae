/*
 * Starts the foreground service through the starter's startSafely wrapper only when all location
 * permissions are granted. Otherwise it shows the permission request notification instead.
 */
package app.power

import app.checks.PermissionCheckerImpl
import app.tracking.ForegroundServiceStarter
import app.tracking.ServiceStarter
import javax.inject.Inject
import app.bill.mapper.AppUtils as PermissionUtils

class PowerMonitoringServiceNavigation @Inject constructor(val foregroundServiceManager: ForegroundServiceStarter) {

    fun startForeground() {
        // The cast requires the injected permission checker to be a PermissionCheckerImpl, and any
        // other implementation throws ClassCastException here.
        if (PermissionUtils.hasAllLocationPermissions((foregroundServiceManager.permissionChecker as PermissionCheckerImpl).context))
            foregroundServiceManager.startSafely { ServiceStarter(foregroundServiceManager, 0).invoke() }
        else
            foregroundServiceManager.permissionRequestPresenter.showNotification(123457) // request
    }

}
