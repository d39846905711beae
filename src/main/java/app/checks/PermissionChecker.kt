package app.checks

import android.content.Context

/**
 * Runtime permission and location-setting checks; PermissionCheckerImpl implements them against the
 * application context.
 */
interface PermissionChecker {
    fun backgroundLocationLabel(context: Context): String
    fun hasBluetoothConnectPermission(): Boolean
    fun isGpsEnabled(): Boolean
    fun hasActivityRecognitionPermission(): Boolean
}
