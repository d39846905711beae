package pl.taltaza.motolog.app.gps

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/**
 * Hands a tracking broadcast's action (tracking enabled or disabled) to the foreground tracking
 * service.
 */
class LocalBroadcastTrackingHandler(private val context: Context) {

    fun handle(intent: Intent) {
        val action = intent.action ?: return
        ContextCompat.startForegroundService(
            context,
            Intent(context, LocationForegroundService::class.java).setAction(action)
        )
    }
}
