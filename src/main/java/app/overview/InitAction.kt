/*
 * Runs one of four steps bound to an OverviewFragment, chosen by kind: starting the location
 * presenter, pushing a stored preference value into the border manager, settling the notification
 * permission, or making a permission request. Each step reads its collaborators from the owner at
 * call time, so they must be set up before invoke runs.
 */
package app.overview

import android.os.Build
import app.actions.ActionCallback
import app.bill.mapper.AppUtils
import app.border.BorderManager2
import app.checks.PermissionChecker2

/**
 * No-argument actions run on behalf of [OverviewFragment]; [kind] selects which one.
 */
class InitAction(
    private val owner: OverviewFragment,
    private val kind: Int,
) : ActionCallback {
    override fun invoke() {
        when (kind) {
            1 -> {
                val borderManager = owner.locationServicePresenter.borderManager as BorderManager2
                // The stored value must be a Number, or the cast throws; a Double such as 3.7 is
                // truncated to 3 before update.
                val value = (borderManager.rxPrefs.storedValuePreference().get() as Number).toInt()
                borderManager.splitInstallManager.update(value)
            }

            2 -> {
                val checker = owner.permissionChecker as PermissionChecker2
                val sdk = Build.VERSION.SDK_INT
                // Ask for the notification permission on Android 13+ when it is missing.
                if (sdk >= 33 && !AppUtils.hasPermission(checker.context, "android.permission.POST_NOTIFICATIONS")) {
                    if (sdk >= 33) {
                        owner.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                    }
                } else {
                    // Below API 33, or when the permission is already granted, the launcher is
                    // skipped and the owner is told directly that the permission is resolved.
                    owner.onNotificationPermissionResolved()
                }
            }

            0 -> {
                owner.locationServicePresenter.start()
            }

            else -> {
                owner.permissionRequester.request()
            }
        }
    }
}
