package app.ontheroad.settings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.di4.EmailClient
import app.support.OpenContactTripSupportCallImpl
import app.sync.debug.DebugInfoUploader
import pl.taltaza.motolog.app.ui.batteryoptimization.BatteryOptimizationActivity
import pl.taltaza.motolog.app.ui.ontheroadsettings.BluetoothDevicesActivity
import pl.taltaza.motolog.app.ui.ontheroadsettings.OnPowerConnectedActivity
import pl.taltaza.motolog.app.ui.ontheroadsettings.OnVehicleMovementDetectedActivity
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.util.Locale

class TripSettingsHandler(
        val activity: TripSettingsActivity, val kind: Int) : Function1<Any?, Any?> {

    /**
     * Kinds above 4 all open the movement-detection screen.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val navigationHelper = activity.navigationHelper
            activity.startActivity(Intent(navigationHelper.context, BatteryOptimizationActivity::class.java))
            Unit
        }
        1 -> {
            val p = p1 as Vehicle?
            val navigationHelper = activity.navigationHelper
            val bundle = Bundle()
            // The vehicle rides in the dialog extras so that kind 2 can read it back from the
            // returned Bundle. A null vehicle there means kind 2 sends nothing.
            bundle.putSerializable("EXTRA_VEHICLE", p)
            navigationHelper.showConfirmationDialog(activity, "Troubleshooting",
                "Usually you can find battery optimization/background restriction settings by holding app icon and selecting App Info",
                "OK", "Contact support", tag = "CONTACT_SUPPORT_CONFIRMATION_DIALOG_TAG", extras = bundle)
            Unit
        }
        2 -> {
            val p = p1 as Bundle
            val vehicle = p.getSerializable("EXTRA_VEHICLE") as? Vehicle
            // If EXTRA_VEHICLE is missing or not a Vehicle, there is no debug upload and no email.
            if (vehicle != null) {
                (activity.debugInfoReporter as DebugInfoUploader).upload()
                val supportCall = activity.openContactTripSupportCall as OpenContactTripSupportCallImpl
                val context = supportCall.context
                val address = context.getString(2131951919)
                // Uri.encode percent-encodes the subject and body before they go to the mail call.
                val subject = Uri.encode(context.getString(2131952763))
                // A null user id becomes an empty string in the body.
                val userId = supportCall.userProvider.user.id ?: ""
                val preferences = supportCall.preferences
                // Mail body: device, app and this vehicle's trip detection settings
                val body = Uri.encode(context.getString(2131952762, Build.VERSION.RELEASE, "3.23.66", 334,
                    Build.MODEL, Build.MANUFACTURER, userId, Locale.getDefault().toString(), vehicle.id,
                    preferences.btAutoStartEnabled(vehicle.id).get().toString(),
                    vehicle.btDevices.values.filter { it.isBonded }.map { it.name }.joinToString(", "),
                    (preferences.powerConnectedVehicleId().get() == vehicle.id).toString(),
                    (preferences.movementDetectedVehicleId().get() == vehicle.id).toString(),
                    preferences.tripSpeedThreshold().get().toString(),
                    preferences.tripStartDelay().get().toString(),
                    preferences.tripStopDelay().get().toString(),
                    preferences.tripPauseDelay().get().toString(),
                    preferences.locationInterval().get().toString(),
                    preferences.locationAccuracy().get().toString()))
                (supportCall.emailClient as EmailClient).sendEmail(address, subject!!, body!!)
            }
            Unit
        }
        3 -> {
            val p = p1 as Vehicle
            val navigationHelper = activity.navigationHelper
            val intent = Intent(navigationHelper.context, BluetoothDevicesActivity::class.java)
            intent.putExtra("EXTRA_VEHICLE", p)
            // Request codes 26, 27 and 28 tell the three screens' results apart.
            activity.startActivityForResult(intent, 26)
            Unit
        }
        4 -> {
            val p = p1 as Vehicle
            val navigationHelper = activity.navigationHelper
            val intent = Intent(navigationHelper.context, OnPowerConnectedActivity::class.java)
            intent.putExtra("EXTRA_VEHICLE", p)
            activity.startActivityForResult(intent, 27)
            Unit
        }
        else -> {
            val p = p1 as Vehicle
            val navigationHelper = activity.navigationHelper
            val intent = Intent(navigationHelper.context, OnVehicleMovementDetectedActivity::class.java)
            intent.putExtra("EXTRA_VEHICLE", p)
            activity.startActivityForResult(intent, 28)
            Unit
        }
    }
}
