package pl.taltaza.motolog.app

import Q4.s_2
import app.init2.FunctionDispatcher
import app.location.DispatchAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import boot.ReminderCallback
import f5.G_2
import session.ContextCallback
import trip.TripSyncConsumer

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

            val vehicles = vehicleRepository.observeUserVehicles().t()
            val mappedVehicles = G_2(vehicles, DispatchAdapter(FunctionDispatcher(0), 10), 1)
            val withReminders = G_2(mappedVehicles, DispatchAdapter(ReminderCallback(reminderRepository, 28), 11), 0)
            val notifications: s_2 = G_2(withReminders, DispatchAdapter(FunctionDispatcher(1), 12), 1)
            notifications.g(
                    DispatchAdapter(ContextCallback(context, 1), 13),
                    DispatchAdapter(FunctionDispatcher(2), 9),
                    TripSyncConsumer(2))
        }
    }
}
