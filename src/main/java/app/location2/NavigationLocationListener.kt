/*
 * Location listener for LocationServiceController. Each fix goes to the trip's
 * LocationServicePresenter, and a disabled provider posts a warning notification under id 1233423.
 * The subject links the two provider callbacks: a disable emits on it, which cancels any
 * one-minute timer started by an earlier enable.
 */
package app.location2

import io.reactivex.Observable
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationListener
import app.tracking.LocationServicePresenter
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class NavigationLocationListener(private val owner:LocationServiceController):LocationListener {

    /**
     * Holds no value; it only signals disables to timers that are still pending.
     */
    private val subject = PublishSubject.create<Any>()

    /**
     * Whatever get() returns is cast to LocationServicePresenter; any other type throws
     * ClassCastException.
     */
    override fun onLocationChanged(location: Location) {
        (owner.locationServiceNavigation.locationServicePresenter.get() as LocationServicePresenter)
            .addLocation(location)
    }

    override fun onProviderDisabled(provider: String) {
        subject.onNext(Any())
        (owner.context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            ?.notify(1233423,
                owner.notificationProvider.buildWarningNotification())
    }

    override fun onProviderEnabled(provider: String) {
        // When the provider stays enabled for a minute (no disable meanwhile), the warning posted
        // by onProviderDisabled is taken down.
        Observable.timer(1, TimeUnit.MINUTES)
            .takeUntil(subject)
            .subscribe {
                (owner.context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                    ?.cancel(1233423)
            }
    }

}
