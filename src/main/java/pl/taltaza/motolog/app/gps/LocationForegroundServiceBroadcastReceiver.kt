/*
 * Receives broadcasts and hands each intent to the injected LocalBroadcastTrackingHandler.
 * onReceive passes the goAsync helper two blocks: the first logs the intent action, and the second
 * runs the handler.
 */
package pl.taltaza.motolog.app.gps

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import logging.logDebug
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import receivers.goAsync
import util.tagOf

class LocationForegroundServiceBroadcastReceiver : BroadcastReceiver(), KoinComponent, CoroutineScope {

    private val scope = CoroutineScope(Dispatchers.Default)
    override val coroutineContext = scope.coroutineContext

    private val receiverHandler: LocalBroadcastTrackingHandler by inject()

    override fun onReceive(context: Context, intent: Intent) {
        goAsync(
            { logDebug(tagOf(this), "onReceive: ${intent.action}") },
        ) {
            receiverHandler.handle(intent)
        }
    }
}
