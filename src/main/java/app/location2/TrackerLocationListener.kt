package app.location2

import Q4.Observable
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import app.consumers.LambdaDispatcher
import app.dispatch2.CallbackDispatcher
import app.location.DispatchAdapter
import java.util.concurrent.TimeUnit

class TrackerLocationListener(private val tracker:LocationTracker):LocationListener {

    val subject = s5.f<Any>()

    override fun onLocationChanged(location: Location) {
        // On the fourth fix updates are removed and the count restarts. That fourth fix is still
        // emitted below.
        tracker.updateCount++
        if(tracker.updateCount > 3){
            tracker.locationManager.removeUpdates(tracker.locationListener)
            tracker.updateCount = 0
        }
        tracker.locationSubject.d(location)
    }

    override fun onProviderDisabled(provider: String) {
        // Emits on subject, then posts the warning under id 1233423. NavigationLocationListener
        // uses the same id, so either replaces the other's.
        subject.d(Any())
        (tracker.context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            ?.notify(1233423,
                tracker.notificationProvider.buildWarningNotification())
    }

    override fun onProviderEnabled(provider: String) {
        Observable.N(1, TimeUnit.MINUTES)
            .e(LambdaDispatcher(d5.o_2(f5.x_2(subject)), 9))
            .a(DispatchAdapter(CallbackDispatcher(tracker, 25), 3))
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        extras.toString()
    }
}
