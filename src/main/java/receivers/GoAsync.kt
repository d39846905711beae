package receivers

import android.content.BroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs a broadcast's work on the receiver's scope and keeps the broadcast pending until it ends:
 * first runs at once, then block in a coroutine.
 */
fun <R> R.goAsync(first: () -> Unit, block: suspend CoroutineScope.() -> Unit) where R : BroadcastReceiver, R : CoroutineScope {
    val pending = goAsync()
    first()
    launch {
        try {
            block()
        } finally {
            pending.finish()
        }
    }
}
