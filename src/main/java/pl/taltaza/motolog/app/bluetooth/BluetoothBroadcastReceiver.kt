/*
 * Handles Bluetooth ACL connect and disconnect broadcasts off the main thread. The receiver keeps
 * the broadcast pending with goAsync and waits for the application's first user event. It then
 * fetches the account component, injects itself, and only after that passes the intent to the
 * injected tracker. The broadcast is finished on success and on any error, including the timeout.
 */
package pl.taltaza.motolog.app.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.bluetooth2.BluetoothConnectionTracker
import component.Graph
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.MotoApplication
import java.util.concurrent.TimeUnit

class BluetoothBroadcastReceiver : BroadcastReceiver() {

    @Inject
    lateinit var dispatcher: BluetoothConnectionTracker

    override fun onReceive(context: Context, intent: Intent) {
        val application = context.applicationContext as MotoApplication
        if (intent.action in listOf(
                BluetoothDevice.ACTION_ACL_CONNECTED,
                BluetoothDevice.ACTION_ACL_DISCONNECTED
            )
        ) {
            // goAsync lets the work outlive onReceive, so each path below must call finish exactly
            // once.
            val pendingResult = goAsync()
            val startTime = System.currentTimeMillis()
            // Set once injection runs, so the log shows whether a failure came before or after
            // dispatcher was usable.
            var injected = false
            // the app's lost component stream: its user stream, then the current account's component
            val componentSubject = application.userEvents
            val source = componentSubject.firstOrError()
            // Waits for the application component and injects this receiver before the event is handled
            val injection = source.map { application.getMotoAccountComponent() }
                .doOnSuccess { component ->
                    injected = true
                    (component as Graph).inject(this)
                }
                .subscribeOn(Schedulers.io())
            // dispatcher is read only inside this lambda, after doOnSuccess has injected it.
            // Reading it earlier would throw for an uninitialized lateinit.
            injection.flatMapCompletable { dispatcher.handle(intent) }
                .timeout(10, TimeUnit.SECONDS) // the obfuscated call kept only the unit; 10 s, a broadcast's limit
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pendingResult.finish() }, { error ->
                    val elapsed = System.currentTimeMillis() - startTime
                    Log.e(
                        "BluetoothBroadcastReceiver",
                        "Bluetooth event handling failed (injected=$injected, elapsed=$elapsed ms)",
                        error
                    )
                    pendingResult.finish()
                })
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
