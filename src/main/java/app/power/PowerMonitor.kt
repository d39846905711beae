package app.power

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import javax.inject.Inject
import io.reactivex.subjects.BehaviorSubject

class PowerMonitor @Inject constructor(val context: Context,
                                       val navigation: PowerMonitoringServiceNavigation) {

    /**
     * One receiver instance is kept for the monitor's lifetime.
     */
    val receiver: PowerConnectionReceiver = PowerConnectionReceiver()
    val filter: IntentFilter = IntentFilter(Intent.ACTION_POWER_CONNECTED)
    val disposables: BehaviorSubject<Boolean> = BehaviorSubject.create()
    init {
        // The filter matches both plugging in and unplugging.
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
    }

}
