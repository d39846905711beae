/*
 * Maps a kind number fixed at construction to one action of the trip settings activity. The
 * actions are opening the battery optimization screen, showing a support confirmation dialog,
 * contacting support, or opening one of three vehicle settings screens. Kinds 1 and 2 work as a
 * pair through the EXTRA_VEHICLE bundle key. Every branch returns Unit.
 */
package app.ontheroad.settings

import android.content.Intent
import android.os.Bundle
import app.fuel.ActivityNavigator
import app.sync.debug.DebugInfoUploader
import pl.taltaza.motolog.app.ui.batteryoptimization.BatteryOptimizationActivity
import pl.taltaza.motolog.app.ui.ontheroadsettings.BluetoothDevicesActivity
import pl.taltaza.motolog.app.ui.ontheroadsettings.OnPowerConnectedActivity
import pl.taltaza.motolog.app.ui.ontheroadsettings.OnVehicleMovementDetectedActivity
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class TripSettingsHandler(
        val activity: TripSettingsActivity, val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val navigationHelper = activity.navigationHelper
            // The argument is ignored here, so any value may be passed, including null.
            activity.startActivity(Intent(navigationHelper.context, BatteryOptimizationActivity::class.java))
            Unit
        }
        1 -> {
            val vehicle = p1 as Vehicle?
            val navigationHelper = activity.navigationHelper
            val bundle = Bundle()
            // The vehicle may be null. It travels in the dialog's payload bundle under the same
            // key that kind 2 reads back.
            bundle.putSerializable("EXTRA_VEHICLE", vehicle)
            ActivityNavigator.showConfirmDialog(activity, "Troubleshooting",
                "Usually you can find battery optimization/background restriction settings by holding app icon and selecting App Info",
                "OK", "Contact support", tag = "CONTACT_SUPPORT_CONFIRMATION_DIALOG_TAG", payloadBundle = bundle)
            Unit
        }
        2 -> {
            val payload = p1 as Bundle
            // The as? cast gives null when the key is missing or holds another type. In that case
            // the branch does nothing.
            val vehicle = payload.getSerializable("EXTRA_VEHICLE") as? Vehicle
            // The debug info upload starts before support is contacted. The cast requires
            // debugInfoReporter to be a DebugInfoUploader; any other type throws here.
            if (vehicle != null) {
                (activity.debugInfoReporter as DebugInfoUploader).uploadDebugInfo()
                // The support mail names the user and the vehicle (ContactTripSupportCall).
                activity.openContactTripSupportCall.contactTripSupport(vehicle.id)
            }
            Unit
        }
        3 -> {
            val vehicle = p1 as Vehicle
            val navigationHelper = activity.navigationHelper
            val intent = Intent(navigationHelper.context, BluetoothDevicesActivity::class.java)
            intent.putExtra("EXTRA_VEHICLE", vehicle)
            // Request codes 26, 27 and 28, used in this branch and the next two, let the activity
            // tell in onActivityResult which screen returned.
            activity.startActivityForResult(intent, 26)
            Unit
        }
        4 -> {
            val vehicle = p1 as Vehicle
            val navigationHelper = activity.navigationHelper
            val intent = Intent(navigationHelper.context, OnPowerConnectedActivity::class.java)
            intent.putExtra("EXTRA_VEHICLE", vehicle)
            activity.startActivityForResult(intent, 27)
            Unit
        }
        else -> {
            // Any kind other than 0 to 4 reaches this branch. Like the two above, it requires a
            // non-null Vehicle.
            val vehicle = p1 as Vehicle
            val navigationHelper = activity.navigationHelper
            val intent = Intent(navigationHelper.context, OnVehicleMovementDetectedActivity::class.java)
            intent.putExtra("EXTRA_VEHICLE", vehicle)
            activity.startActivityForResult(intent, 28)
            Unit
        }
    }
}
