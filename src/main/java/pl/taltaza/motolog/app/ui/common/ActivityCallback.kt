package pl.taltaza.motolog.app.ui.common

import app.fuel.ActivityNavigator

class ActivityCallback(
    private val host: PermissionRequester,
    private val action: Int
) : () -> Unit {

    override fun invoke() {
        // Actions 0, 1 and any unknown value behave alike: close the host and open app settings.
        // Only 2 stays in place, granting at once when skipRationale is set and otherwise asking
        // for the permission again.
        when (action) {
            0 -> {
                host.dismiss()
                ActivityNavigator.openAppSettings(host.activity)
            }
            1 -> {
                host.dismiss()
                ActivityNavigator.openAppSettings(host.activity)
            }
            2 -> {
                if (host.skipRationale) {
                    host.onPermissionGranted()
                } else {
                    host.requestPermissions()
                }
            }
            else -> {
                host.dismiss()
                ActivityNavigator.openAppSettings(host.activity)
            }
        }
    }
}
