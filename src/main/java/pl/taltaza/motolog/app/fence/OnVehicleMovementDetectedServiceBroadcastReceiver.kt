/*
 * Maps ACTION_PAUSE and ACTION_RESUME broadcasts onto the fence manager's paused flag, which the
 * service combines with fence states before calling the trip tracker. The service registers this
 * receiver in onCreate and unregisters it in stopTracking.
 */
package pl.taltaza.motolog.app.fence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import fence.FenceManager
import pl.taltaza.motolog.app.MotoApplication

class OnVehicleMovementDetectedServiceBroadcastReceiver : BroadcastReceiver() {

	companion object {
		const val ACTION_PAUSE = "ACTION_PAUSE"
		const val ACTION_RESUME = "ACTION_RESUME"
	}

	override fun onReceive(context: Context, intent: Intent) {
		// Intents without an action are ignored, and any other action matches no branch.
		val action = intent.action ?: return

		val fenceManager: FenceManager = (context.applicationContext as MotoApplication)
			.component
			.fenceManagerProvider.get()

		when (action) {
			ACTION_PAUSE -> {
				fenceManager.paused.accept(true)
			}
			ACTION_RESUME -> {
				fenceManager.paused.accept(false)
			}
		}
	}
}
