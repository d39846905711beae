/*
 * When invoked, sends a PermissionRequest for the stored code to the fragment's presenter, flagged
 * true when mode is 0 and false for any other mode.
 */
package app.overview

import app.permissions.PermissionRequest

class PermissionRequestAction(val fragment: OverviewFragment, val permissionRequestCode: Int, val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> fragment.permissionRequestPresenter.requests.onNext(PermissionRequest(permissionRequestCode, true))
            else -> fragment.permissionRequestPresenter.requests.onNext(PermissionRequest(permissionRequestCode, false))
        }
    }
}
