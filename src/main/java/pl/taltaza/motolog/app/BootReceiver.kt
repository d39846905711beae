package pl.taltaza.motolog.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Registered for ACTION_BOOT_COMPLETED; after a reboot it runs the vehicle and reminder
 * chain of the current account component.
 */
class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored; the chain below runs only for a completed boot.
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            val appContext = context.applicationContext

            // Throws ClassCastException unless the application is MotoApplication; both
            // repositories come from the current account component.
            val component = (appContext as MotoApplication).getMotoAccountComponent()
            // Providers are read at receive time, so each broadcast uses whatever instances the
            // component supplies then.
            val vehicleRepository = component.vehicleRepositoryProvider.get()
            val reminderRepository = component.reminderRepositoryProvider.get()

            // Every reminder of every vehicle of the user is scheduled again; scheduleNotification
            // skips the ones that are done, dismissed or already due.
            vehicleRepository.observeUserVehicles().toObservable()
                    .flatMapIterable { it }
                    .flatMapSingle { vehicle -> reminderRepository.observeItems(vehicle.id).firstOrError() }
                    .flatMapIterable { it }
                    .subscribe(
                            { reminder -> NotificationAlarm.scheduleNotification(context, reminder) },
                            { error -> Log.e("BootReceiver", "Could not reschedule reminder notifications", error) })
        }
    }

    companion object {
        /** Read by the reminder chart mapper before it schedules a reminder's notification. */
        const val UNSET_FLAG = 0
    }
}
