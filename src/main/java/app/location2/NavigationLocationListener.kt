package app.location2

import io.reactivex.Observable
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationListener
import app.consumers.LambdaDispatcher
import app.dispatch2.CallbackDispatcher
import app.location.DispatchAdapter
import app.tracking.LocationServicePresenter
import java.util.concurrent.TimeUnit

class NavigationLocationListener(private val owner:LocationServiceController):LocationListener {

    private val subject = s5.f<Any>()

    /**
     * Every fix is forwarded, and unlike TrackerLocationListener, updates are never removed here.
     */
    override fun onLocationChanged(location: Location) {
        (owner.locationServiceNavigation.locationServicePresenter.get() as LocationServicePresenter)
            .addLocation(location)
    }

    override fun onProviderDisabled(provider: String) {
        // Same notification id as TrackerLocationListener, so either posting replaces the other's
        // warning.
        subject.d(Any())
        (owner.context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            ?.notify(1233423,
                owner.notificationProvider.buildWarningNotification())
    }

    override fun onProviderEnabled(provider: String) {
        Observable.N(1, TimeUnit.MINUTES)
            .e(LambdaDispatcher(d5.o_2(f5.x_2(subject)), 9))
            .a(DispatchAdapter(CallbackDispatcher(owner, 26), 4))
    }

}
