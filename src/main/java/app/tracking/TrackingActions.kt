/*
 * Maps a value to a TripCoordinator action chosen by index: observing the trip or its start for a
 * vehicle id, pausing based on the first matching tracking status, signalling a reset on each
 * location, recording location errors as non-fatal, or forwarding the pause duration and pause
 * time.
 */
package app.tracking

import android.location.Location

internal class TrackingActions(
        val owner: TripCoordinator,
        val index: Int
) : (Any) -> Any {
    override fun invoke(t: Any): Any = when (index) {
        0 -> owner.observeTripForVehicle(t as String)
        1 -> {
            val vehicleId = t as String
            // Only the first status counts; if filter 0 rejects it, nothing runs and the
            // Completable completes.
            owner.trackingStatusState.statusSubject
                    .firstElement()
                    .filter(TrackingStatusFilters(0))
                    .flatMapCompletable(VehicleTripActions(owner, vehicleId, 1))
        }
        2 -> owner.observeTripForVehicle(t as String)
        3 -> {
            t as Location
            owner.resetSignal.onNext(Unit)
            Unit
        }
        4 -> {
            val e = t as Throwable
            owner.crashlytics.setCustomKey("non_fatal_msg", "delayShouldStopTrackingAndMonitorSpeed uniLocationProvider.observeLocations crashed")
            owner.crashlytics.setCustomKey("throwable", e.toString())
            // A null message is stored as an empty string.
            owner.crashlytics.setCustomKey("message", e.message ?: "")
            owner.crashlytics.recordException(RuntimeException("delayShouldStopTrackingAndMonitorSpeed uniLocationProvider.observeLocations crashed", e))
            Unit
        }
        5 -> {
            owner.locationPresenter.pauseDurationSubject.onNext(t as Long)
            Unit
        }
        6 -> owner.observeTripStart(t as String, true)
        else -> {
            owner.locationPresenter.pauseTimeSubject.onNext(t as Long)
            Unit
        }
    }
}
