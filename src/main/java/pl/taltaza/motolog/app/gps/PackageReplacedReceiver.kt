package pl.taltaza.motolog.app.gps

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PackageReplacedReceiver : BroadcastReceiver() {
    /**
     * onReceive runs on the main thread, so slow work must not block it here.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Hands the received intent to the replaced-package action, run asynchronously.
        GlobalScope.launch(block = ReplacedPackageAction(context, intent))
    }
}
