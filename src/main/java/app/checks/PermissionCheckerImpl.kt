/*
 * Answers permission and location questions against the injected Context, with SDK version checks
 * deciding when a runtime permission check applies at all. Each method reads system state fresh on
 * every call and keeps no result between calls.
 */
package app.checks

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import pl.taltaza.motolog.app.R

@Suppress("UNUSED_VARIABLE")
class PermissionCheckerImpl @Inject constructor(val context: Context): PermissionChecker {

    private val showSettings: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Uses the Context passed in, not the injected one. From API 30 the system's own label for the
     * background location option is filled into the format string; older versions get a fixed
     * string.
     */
    override fun backgroundLocationLabel(context: Context): String {
        return when {
            Build.VERSION.SDK_INT >= 30 -> {
                val packageManager = context.packageManager
                val labelString = packageManager.backgroundPermissionOptionLabel
                return context.getString(R.string.permission_background_location_label_android_11, labelString)
            }
            else -> {
                return context.getString(R.string.permission_background_location_label)
            }
        }
    }

    override fun hasBluetoothConnectPermission(): Boolean {
        // Below API 31 BLUETOOTH_CONNECT is not a runtime permission, so the method returns true
        // without asking the system.
        return Build.VERSION.SDK_INT < 31 ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
    }

    override fun isGpsEnabled(): Boolean {
        // If the location service is missing or is not a LocationManager, the cast yields null and
        // the method reports GPS as off.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
    }

    override fun hasActivityRecognitionPermission(): Boolean {
        // ACTIVITY_RECOGNITION is a runtime permission only from API 29.
        return Build.VERSION.SDK_INT < 29 ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED
    }
}
