/*
 * Turns the service's pause and resume broadcasts into true or false values on pausedSubject. That
 * subject belongs to the fence manager taken from the app component.
 */
package pl.taltaza.motolog.app.movement

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import pl.taltaza.motolog.app.MotoApplication

class OnVehicleMovementDetectedServiceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action != null) {
            val fenceData = (context.applicationContext as MotoApplication).appComponent().fenceManagerProvider.get()
            // Any other action is ignored without touching the subject.
            when (action) {
                ACTION_PAUSE -> {
                    fenceData.pausedSubject.onNext(true)
                }
                ACTION_RESUME -> {
                    fenceData.pausedSubject.onNext(false)
                }
            }
        }
    }

    companion object {
        const val ACTION_PAUSE = "ACTION_PAUSE"
        const val ACTION_RESUME = "ACTION_RESUME"
    }
}
