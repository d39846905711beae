package pl.taltaza.motolog.app.ui.common

import app.fuel.ActivityNavigator

class ActivityCallback(
    private val host: PermissionRequester,
    private val action: Int
) : () -> Unit {

    override fun invoke() {
        // Actions 0, 1 and any unknown value behave alike: they open the app settings.
        // Only 2 stays in place, granting at once when foregroundOnly is set and otherwise asking
        // for the permission again.
        when (action) {
            0 -> {
                host.navigationHelper
                ActivityNavigator.openAppSettings(host.activity)
            }
            1 -> {
                host.navigationHelper
                ActivityNavigator.openAppSettings(host.activity)
            }
            2 -> {
                if (host.foregroundOnly) {
                    host.onPermissionGranted()
                } else {
                    host.requestPermissions()
                }
            }
            else -> {
                host.navigationHelper
                ActivityNavigator.openAppSettings(host.activity)
            }
        }
    }
}
