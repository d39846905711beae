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

    // how the lambdas (VehicleTrackingHandler, ActionCommand) send an action to the tracking service, as the drive tab does.
    fun sendAction(action: String?, vehicleId: String?) = foregroundServiceManager.startWhenPermitted(action, vehicleId)

    fun finishTrip(selectedVehicleId: String?) {
        // A vehicle other than the ongoing trip's leaves that trip running.
        val runningTrip = locationServicePresenter.get().currentTrip
        if (selectedVehicleId != null && runningTrip != null && selectedVehicleId != runningTrip.vehicleId) return
        // FINISHING is set before the trip branches, so the status changes even when no trip is active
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
        // Reached on every branch, so location updates stop whether the trip was completed, restored
        // or reset.
        torraTroProvider.get().stop()
    }

    fun subscribeStop(action: String?, vehicleId: String?) {
        // The current status is read but not used
        trackingStatusState.get().getTrackingStatus()

        // Runs the state update on the single-thread executor
        Completable.complete()
            .observeOn(Schedulers.from(executor))
            .subscribe {
                // The setters run in one queued task, so the vehicle id, waiting flag and status
                // change together.
                with(trackingStatusState.get()) {
                    this.vehicleId = vehicleId
                    isWaitingForStop = true
                    dispatchAction(action, vehicleId)
                }
            }
    }

    /**
     * subscribeStop's callers pass (action, vehicleId): the tracking actions of the service, its
     * notification and receiver. The rules are those of ServiceActionRunnable.trackingActionsHosted
     * (out of the build: its other branches rest on a lost presenter API), over this presenter.
     */
    private fun dispatchAction(action: String?, vehicleId: String?) {
        val store = trackingStatusState.get()
        val presenter = locationServicePresenter.get()
        val tracker = torraTroProvider.get()
        val state = store.getTrackingStatus()
        val pauseNow = rxPref.resumeSpeedThresholdInMPS.get() == 0f
        val active = state in setOf(TrackingStatus.RUNNING, TrackingStatus.RUNNING_READY, TrackingStatus.PAUSED,
            TrackingStatus.PAUSED_READY, TrackingStatus.SLEEPING)
        val stopped = !active && state != TrackingStatus.FINISHING
        when (action) {
            null, "ACTION_START_SERVICE", "ACTION_START_FORCE" -> when {
                state == TrackingStatus.FINISHING && action != "ACTION_START_FORCE" -> finishTrip(vehicleId)
                active -> tracker.start()
                stopped && action == null -> stopTrackingService()
                stopped && vehicleId != null -> {
                    val ready = action == "ACTION_START_SERVICE" && rxPref.startSpeedThresholdInMPS.get() != 0f
                    store.setTrackingStatus(if (ready) TrackingStatus.RUNNING_READY else TrackingStatus.RUNNING)
                    presenter.startTracking(vehicleId)
                    tracker.start()
                }
            }
            "ACTION_RESUME", "ACTION_RESUME_FORCE" -> when (state) {
                TrackingStatus.PAUSED, TrackingStatus.PAUSED_READY, TrackingStatus.SLEEPING -> {
                    if (action == "ACTION_RESUME_FORCE" || pauseNow) {
                        store.setTrackingStatus(TrackingStatus.RUNNING)
                        if (vehicleId == null || vehicleId == presenter.currentTrip?.vehicleId) presenter.completePause().subscribe()
                    } else {
                        store.setTrackingStatus(TrackingStatus.PAUSED_READY)
                    }
                    tracker.start()
                }
                TrackingStatus.RUNNING, TrackingStatus.RUNNING_READY -> {}
                else -> stopTrackingService()
            }
            "ACTION_PAUSE", "ACTION_PAUSE_FORCE" -> when {
                // Pausing a trip that never reached RUNNING discards it.
                state == TrackingStatus.RUNNING_READY -> {
                    store.setTrackingStatus(TrackingStatus.FINISHING)
                    presenter.stopTracking()
                    tracker.stop()
                }
                state == TrackingStatus.RUNNING || (action == "ACTION_PAUSE_FORCE" && state == TrackingStatus.PAUSED_READY) -> {
                    if (action == "ACTION_PAUSE_FORCE" || pauseNow) {
                        store.setTrackingStatus(TrackingStatus.PAUSED)
                        tracker.stop()
                    } else {
                        store.setTrackingStatus(TrackingStatus.PAUSED_READY)
                    }
                    presenter.pauseOnVehicle(vehicleId)
                }
                !active -> stopTrackingService()
            }
            "ACTION_TRIGGER_RUNNING" -> when {
                state == TrackingStatus.RUNNING_READY -> store.setTrackingStatus(TrackingStatus.RUNNING)
                stopped -> stopTrackingService()
            }
            "ACTION_DISCARD" -> if (stopped) stopTrackingService() else {
                store.setTrackingStatus(TrackingStatus.FINISHING)
                presenter.stopTracking()
                tracker.stop()
            }
            "ACTION_FINISH" -> if (stopped) stopTrackingService() else finishTrip(vehicleId)
            "ACTION_STOP_SERVICE" -> {
                store.setTrackingStatus(TrackingStatus.STOPPED)
                tracker.stop()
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
