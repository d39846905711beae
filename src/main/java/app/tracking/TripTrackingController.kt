package app.tracking

import android.content.Intent
import app.fuel.PreferenceStore
import app.location2.TorraTroProvider
import b5.g_2
import dagger.Lazy
import i5.j_2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import pl.taltaza.motolog.app.gps.LocationService

class TripTrackingController @Inject constructor(
    private val trackingStatusState: Lazy<TrackingStatusStore>,
    private val locationServicePresenter: Lazy<LocationServicePresenter>,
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
        trackingStatusState.get().setTrackingStatus(TripState.FINISHING)
        val presenter = locationServicePresenter.get()

        // These reads are made up front; their results are not used
        presenter.rxPref.backupTripPref().get()
        presenter.pauseTrigger.isPausing()
        presenter.pauseTrigger.isSleeping()

        val ongoingTrip = presenter.currentTrip
        if (ongoingTrip != null) { //TRIP WAS ACTIVE
            // Completes the pause only when no vehicle was given or it matches the ongoing trip's
            // vehicle, and the trigger is neither pausing nor sleeping; otherwise the trip keeps
            // running.
            if ((selectedVehicleId == null || selectedVehicleId == ongoingTrip.vehicleId) &&
                !presenter.pauseTrigger.isPausing() &&
                !presenter.pauseTrigger.isSleeping()
            ) {
                presenter.pauseTrigger.onComplete()
            }
        } else { //WILL TRY TO RESTART TRIP
            val fBackupTrip = presenter.rxPref.backupTripPref().get()
            // Only a complete backup is restored; an incomplete one, or a failed restore, resets
            // the trip.
            if (fBackupTrip.isComplete) {
                presenter.restoreTrip(fBackupTrip)
                    .j({
                        presenter.prepareTrip(selectedVehicleId, it)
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
        g_2.a
            .g(j_2(executor))
            .i {
                // All four setters run in one queued task, so the ids, waiting flag and status
                // change together.
                with(trackingStatusState.get()) {
                    setVehicleId(selectedVehicleId)
                    setTripId(tripId)
                    setIsWaitingForStop(true)
                    setTrackingStatus(TripState.FINISHING)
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
