/*
 * Runs one step of the pause and location flow, chosen by index, with owner and trackingStatusText
 * read as different types in each branch. Index 0 takes a boolean and, when it is false, checks
 * the first tracking status and runs the index 1 step. Index 1 sends a pause action to the
 * location service and then adjusts the trip mode from the distance preferences. Any other index
 * turns a Location into LocData and, only while paused, writes it to the Firebase Realtime
 * Database.
 */
package app.tracking

import android.location.Location
import android.os.Build
import app.common.SharedLambdas
import io.reactivex.Completable
import java.io.Serializable
import pl.taltaza.motolog.app.gps.location.LocData
import pl.taltaza.motolog.common.model.trip.Trip

class TrackingAction(
    val isPaused: Boolean,
    val owner: Any,
    val trackingStatusText: Serializable,
    val index: Int
) : (Any?) -> Any {

    /**
     * Builds the index 0 step; its fields are reused when that step creates the index 1 step.
     */
    constructor(owner: TripCoordinator, isPaused: Boolean, trackingStatusText: String) :
            this(isPaused, owner, trackingStatusText, 0)

    override fun invoke(t: Any?): Any = when (index) {
        1 -> {
            t as TrackingStatus
            val coordinator = owner as TripCoordinator
            val vehicleId = trackingStatusText as String
            if (isPaused) {
                coordinator.locationServiceNavigation.sendAction(
                    "ACTION_PAUSE_FORCE",
                    vehicleId
                )
            } else {
                coordinator.locationServiceNavigation.sendAction(
                    "ACTION_PAUSE",
                    vehicleId
                )
            }

            val minimalDistance = coordinator.rxPref.minimalDistancePref().get().toInt()
            val maxDistance = coordinator.rxPref.maxDistancePref().get().toInt()

            // A value of -1 disables either limit. With min 500 and max 200, a delayed pause using
            // 200 waits for the first status that passes filter 4, while the trip mode is updated
            // with 500 at once. With max -1, only the update with 500 runs.
            if (maxDistance != -1 && maxDistance < minimalDistance) {
                coordinator.trackingStatusState.statusSubject
                    .filter(TrackingStatusFilters(4))
                    .firstElement()
                    .subscribe(DelayedPauseActions(coordinator, maxDistance, vehicleId, 1))
                coordinator.updateTripMode(minimalDistance, vehicleId)
            } else if (minimalDistance != -1) {
                coordinator.updateTripMode(minimalDistance, vehicleId)
            }

            // Completes at once, without waiting for the delayed subscription.
            Completable.complete()
        }
        0 -> {
            t as Boolean
            // A true input needs no action. Otherwise only the first status is checked, and if the
            // filter rejects it the Completable completes without pausing.
            if (t) {
                Completable.complete()
            } else {
                val coordinator = owner as TripCoordinator
                val pauseAction = TrackingAction(isPaused, coordinator, trackingStatusText as String, 1)
                coordinator.trackingStatusState.statusSubject
                    .firstElement()
                    .filter(SharedLambdas(29))
                    .flatMapCompletable { pauseAction(it) as Completable }
            }
        }
        else -> {
            val location = t as Location
            if (isPaused) {
                // The vertical, speed and bearing accuracy getters need API 26, so older devices
                // store 0F for them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LocData(
                        location.time,
                        location.latitude,
                        location.longitude,
                        location.accuracy,
                        location.altitude,
                        location.verticalAccuracyMeters,
                        location.speed,
                        location.speedAccuracyMetersPerSecond,
                        location.bearing,
                        location.bearingAccuracyDegrees
                    )
                } else {
                    LocData(
                        location.time,
                        location.latitude,
                        location.longitude,
                        location.accuracy,
                        location.altitude,
                        0F,
                        location.speed,
                        0F,
                        location.bearing,
                        0F
                    )
                }.run {
                    val presenter = owner as LocationServicePresenter
                    // The entry is written at precise_loc_data/uid/trip id/timestamp, so a
                    // repeated timestamp overwrites the earlier entry; the write result is not
                    // observed.
                    presenter.firebaseDatabase.get()
                        .reference
                        .child("precise_loc_data")
                        .child(presenter.appUserProvider.currentUser.uid)
                        .child((trackingStatusText as Trip).id)
                        .child(this.timestamp.toString())
                        .setValue(this)
                }
            }
            Unit
        }
    }
}
