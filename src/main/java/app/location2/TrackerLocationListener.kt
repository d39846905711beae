/*
 * Location listener for LocationTracker. Each fix is pushed into the tracker's BehaviorSubject,
 * and GPS updates are removed after the fourth fix. A disabled provider posts a warning under id
 * 1233423. An enable cancels that warning a minute later, unless another disable arrives first and
 * ends the timer through the subject.
 */
package app.location2

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import java.util.concurrent.TimeUnit

class TrackerLocationListener(private val tracker:LocationTracker):LocationListener {

    val subject = PublishSubject.create<Any>()

    override fun onLocationChanged(location: Location) {
        // The count goes 1, 2, 3, 4. On the fourth fix the updates are removed and the count is
        // reset to 0, and that fourth fix is still emitted below.
        tracker.updateCount++
        if(tracker.updateCount > 3){
            // Removal needs the same listener instance that was registered, which is the tracker's
            // own field.
            tracker.locationManager.removeUpdates(tracker.locationListener)
            tracker.updateCount = 0
        }
        tracker.locationSubject.onNext(location)
    }

    override fun onProviderDisabled(provider: String) {
        subject.onNext(Any())
        (tracker.context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            ?.notify(1233423,
                tracker.notificationProvider.buildWarningNotification())
    }

    override fun onProviderEnabled(provider: String) {
        Observable.timer(1, TimeUnit.MINUTES)
            .takeUntil(subject)
            .subscribe { (tracker.context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(1233423) }
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        extras.toString()
    }
}
