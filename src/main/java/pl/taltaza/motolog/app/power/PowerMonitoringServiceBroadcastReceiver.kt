/*
 * Handles the ACTION_PAUSE and ACTION_RESUME broadcasts that PowerMonitoringService registers for
 * by toggling the account's PowerMonitor. A pause pushes true into paused and unregisters its
 * powerReceiver. A resume pushes false and registers the receiver again with its intentFilter.
 */
package pl.taltaza.motolog.app.power

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import pl.taltaza.motolog.app.MotoApplication

class PowerMonitoringServiceBroadcastReceiver : BroadcastReceiver() {
    companion object {
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (val action = intent.action) {
            // Intents without an action are ignored before any component lookup.
            null -> Unit
            else -> {
                val component = context.applicationContext as MotoApplication
                val tripManager = component.getMotoAccountComponent().provider(app.power.PowerMonitor::class.java).get() // alarmScheduler, by its type
                when (action) {
                    "ACTION_PAUSE" -> {
                        tripManager.paused.onNext(true)
                        // Unregistering a receiver that is not registered throws, so the exception
                        // is swallowed and a repeated pause does nothing further.
                        try {
                            tripManager.context.unregisterReceiver(tripManager.powerReceiver)
                        } catch (e: Exception) {
                        }
                    }

                    "ACTION_RESUME" -> {
                        tripManager.paused.onNext(false)
                        tripManager.context.registerReceiver(tripManager.powerReceiver, tripManager.intentFilter)
                    }
                }
            }
        }
    }

}
