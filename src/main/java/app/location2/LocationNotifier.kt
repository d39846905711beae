/*
 * A location listener that passes each fix straight to its callback and reacts to provider
 * changes. When a provider is disabled, it signals its own disposables and posts a warning
 * notification. When a provider is enabled, it schedules a one-minute chain that ends in a
 * LambdaDispatcher bound to this listener.
 */
package app.location2

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import app.consumers.LambdaDispatcher
import app.dispatch2.CallbackDispatcher
import app.fuel2.CompositeLambda
import app.location.DispatchAdapter
import app.tracking.NotificationConfig
import java.util.concurrent.TimeUnit

class LocationNotifier(
    private val context: Context,
    private val notificationProvider: NotificationConfig,
    private val locationCallback: CompositeLambda
) : LocationListener {
    private val disposables = s5.f()

    override fun onLocationChanged(location: Location) {
        locationCallback(location)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    @SuppressLint("CheckResult")
    override fun onProviderEnabled(provider: String) {
        Q4.s_2.N(1, TimeUnit.MINUTES).e(CallbackDispatcher(d5.o_2(f5.x_2(disposables)), 9)).a(DispatchAdapter(LambdaDispatcher(this, 27), 8))
    }

    override fun onProviderDisabled(provider: String) {
        // The notification id is fixed, so repeated disables replace one notification instead of
        // stacking.
        disposables.d(Unit)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.
            notify(1233423, notificationProvider.buildWarningNotification())
    }
}
