package pl.taltaza.motolog.app.gps

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.tracking.TripTrackingController
import pl.taltaza.motolog.app.MotoApplication

/**
 * Registered at runtime by LocationService (not exported). Hands the notification actions
 * (ACTION_DISCARD, ACTION_FINISH, ACTION_PAUSE, ACTION_RESUME, ACTION_RESUME_FORCE,
 * ACTION_TRIGGER_RUNNING) to the trip tracking controller of the signed-in account, the same way
 * LocationService hands over its start commands.
 */
class LocationServiceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        val component = (context.applicationContext as MotoApplication).getMotoAccountComponent()
        component.provider(TripTrackingController::class.java).get()
            .subscribeStop(action, intent.getStringExtra("EXTRA_VEHICLE_ID"))
    }
}
