package pl.taltaza.motolog.app.gps

import android.content.Context
import android.content.Intent
import app.tracking.LocationServicePresenter
import app.tracking.TrackingStatus
import app.tracking.TrackingStatusStore
import app.tracking.TripTrackingController
import kotlinx.coroutines.CoroutineScope
import pl.taltaza.motolog.app.MotoApplication

/**
 * What PackageReplacedReceiver runs after the app was updated ([intent] is the package-replaced broadcast): the update
 * stopped the tracking service, so a trip whose tracking was on is restored from its saved state and the service
 * started again, which goes on tracking it.
 */
class ReplacedPackageAction(val context: Context, val intent: Intent) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val component = (context.applicationContext as MotoApplication).getMotoAccountComponent()
        val status = component.provider(TrackingStatusStore::class.java).get().getTrackingStatus()
        if (status in TRACKING) {
            component.provider(LocationServicePresenter::class.java).get().restoreTripIfNeeded()
            component.provider(TripTrackingController::class.java).get().sendAction("ACTION_START_SERVICE", null)
        }
    }

    companion object {
        /** The states of a trip being tracked (TripTrackingController's active states). */
        val TRACKING = setOf(TrackingStatus.RUNNING, TrackingStatus.RUNNING_READY, TrackingStatus.PAUSED,
            TrackingStatus.PAUSED_READY, TrackingStatus.SLEEPING)
    }
}
