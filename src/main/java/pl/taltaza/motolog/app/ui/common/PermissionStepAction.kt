/*
 * Runs one step of two flows, chosen by variant. Variant 0 checks the background-location
 * rationale for the activity held in target. It then launches the background request on the
 * PermissionRequester in extra, calls the granted callback on older APIs, or opens app settings.
 * Any other variant applies a picked Vehicle to the BillEditPresenter held in target and returns
 * the next value for the stream.
 */
package pl.taltaza.motolog.app.ui.common

import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import tripreport.DispatchLambda
import app.fuel.ActivityNavigator
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class PermissionStepAction(val variant: Int, val target: Any, val extra: Any) : (Any) -> Any {
    override fun invoke(it: Any): Any {
        when (this.variant) {
            0 -> {
                val activity: FragmentActivity = target as FragmentActivity
                val shouldShowRequestPermissionRationale: Boolean = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_BACKGROUND_LOCATION")
                val c: PermissionRequester = extra as PermissionRequester
                if (shouldShowRequestPermissionRationale) {
                    val granted = c.onPermissionGranted
                    val rationale = c.onPermissionRationale
                    // Background location became a separate permission in API 29, so below that
                    // level the granted callback runs without any request.
                    if (Build.VERSION.SDK_INT >= 29) {
                        c.onBackgroundGranted = granted
                        c.onBackgroundDenied = CalculatedStat(0, rationale)
                        // Both background callbacks are set before the launch, because
                        // PermissionResultCallback reads them when the result arrives.
                        c.backgroundPermissionLauncher.launch("android.permission.ACCESS_BACKGROUND_LOCATION")
                    } else {
                        granted.invoke()
                    }
                } else {
                    c.navigationHelper
                    ActivityNavigator.openAppSettings(activity)
                }
            }
            else -> {
                val t = it as Vehicle
                val s: BillEditPresenter = target as BillEditPresenter
                // When there is no existing bill, extra must be a ModelWithId, and the value from
                // createFor passed through w is returned.
                if (s.existing == null) {
                    val x: ModelWithId = extra as ModelWithId
                    return s.createFor(t, x).w(ForwardingCallback(DispatchLambda(s, 8), 13))
                }
                // Otherwise the vehicle is set first, so the snapshot taken next already includes
                // it.
                s.setVehicle(t)
                return Q4.h_2.z(s.snapshot())
            }
        }
        // Only variant 0 reaches this line.
        return Unit
    }
}
