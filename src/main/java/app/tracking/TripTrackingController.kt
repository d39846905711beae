package app.tracking

import android.content.Intent
import app.fuel.PreferenceStore
import app.location2.LocationServiceController as TorraTroProvider
import dagger.Lazy
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import pl.taltaza.motolog.app.gps.LocationService

class TripTrackingController @Inject constructor(
    private val trackingStatusState: Lazy<TrackingStatusStore>,
    val locationServicePresenter: Lazy<LocationServicePresenter>,
    private val torraTroProvider: Lazy<TorraTroProvider>,
    private val rxPref: PreferenceStore,
    private val foregroundServiceManager: ForegroundServiceStarter,
) {
    /**
     * One worker thread, so queued status updates run one at a time in the order they were
     * submitted.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun finishTrip(selectedVehicleId: String?) {
        // FINISHING is set before any branching, so the status changes even when no trip is active
        // or restored.
        trackingStatusState.get().setTrackingStatus(TrackingStatus.FINISHING)
        val presenter = locationServicePresenter.get()

        // These reads are made up front; their results are not used
        presenter.rxPref.tripStatePref.get()
        presenter.pauseTrigger.hasComplete()
        presenter.pauseTrigger.hasThrowable()

        val ongoingTrip = presenter.currentTrip
        if (ongoingTrip != null) { //TRIP WAS ACTIVE
            // Completes the pause only when no vehicle was given or it matches the ongoing trip's
            // vehicle, and the trigger is neither pausing nor sleeping; otherwise the trip keeps
            // running.
            if ((selectedVehicleId == null || selectedVehicleId == ongoingTrip.vehicleId) &&
                !presenter.pauseTrigger.hasComplete() &&
                !presenter.pauseTrigger.hasThrowable()
            ) {
                presenter.pauseTrigger.onComplete()
            }
        } else { //WILL TRY TO RESTART TRIP
            val fBackupTrip = presenter.rxPref.tripStatePref.get()
            // Only a complete backup is restored; an incomplete one, or a failed restore, resets
            // the trip.
            if (fBackupTrip.isComplete()) {
                presenter.restoreTrip(fBackupTrip)
                    .subscribe({
                        // The restored trip is now current: finish it as an active one.
                        if (presenter.currentTrip != null) {
                            finishTrip(selectedVehicleId)
                        } else {
                            presenter.resetTrip()
                        }
                    }, {
                        presenter.resetTrip()
                    })
            } else {
                presenter.resetTrip()
            }
        }
        // Reached on every path, so location updates stop whether the trip was completed, restored
        // or reset.
        torraTroProvider.get().stop()
    }

    fun subscribeStop(selectedVehicleId: String?, tripId: String?) {
        // The current status is read but not used
        trackingStatusState.get().getTrackingStatus()

        // Runs the state update on the single-thread executor
        Completable.complete()
            .observeOn(Schedulers.from(executor))
            .subscribe {
                // All four setters run in one queued task, so the ids, waiting flag and status
                // change together.
                with(trackingStatusState.get()) {
                    vehicleId = selectedVehicleId
                    this.tripId = tripId
                    isWaitingForStop = true
                    setTrackingStatus(TrackingStatus.FINISHING)
                }
            }
    }

    fun stopTrackingService() {
        // The update is only queued, so it may run after stopService has returned.
        subscribeStop("ACTION_STOP_SERVICE", null)

        with(foregroundServiceManager) {
            context.stopService(Intent(context, LocationService::class.java).apply {
                action = "ACTION_STOP_SERVICE"
            })
        }
    }
}
