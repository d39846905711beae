/*
 * Holds the pieces for watching charger state: one receiver instance, a filter that matches both
 * power-connected and power-disconnected broadcasts, and a paused-flag BehaviorSubject, which
 * starts with no value.
 */
package app.power

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import javax.inject.Inject
import io.reactivex.subjects.BehaviorSubject

class PowerMonitor @Inject constructor(val context: Context,
                                       val navigation: PowerMonitoringServiceNavigation) {

    val powerReceiver: PowerConnectionReceiver = PowerConnectionReceiver() // named as its readers name it
    val intentFilter: IntentFilter = IntentFilter(Intent.ACTION_POWER_CONNECTED)
    val paused: BehaviorSubject<Boolean> = BehaviorSubject.create()
    init {
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
    }

}
