package pl.taltaza.motolog.app.gps

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import g5.launch

import h5.ReplacedPackageAction

class PackageReplacedReceiver : BroadcastReceiver() {
    /**
     * onReceive runs on the main thread, so slow work must not block it here.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Hands the received intent to the replaced-package action, run asynchronously.
        launch(block = ReplacedPackageAction(intent))
    }
}
