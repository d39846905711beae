/*
 * Holds the current tracking status in memory, broadcasts every change through a subject and
 * writes it back to the preference store.
 */
package app.tracking

import app.fuel.PreferenceStore
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class TrackingStatusStore @Inject constructor(val rxPref: PreferenceStore) {

    /**
     * Seeded from the stored preference, so the status survives restarts.
     */
    private var trackingStatus: TrackingStatus = rxPref.trackingStatusPref.get()

    /**
     * Must come after trackingStatus, whose value it starts with.
     */
    val trackingStatusSubject: BehaviorSubject<TrackingStatus> = BehaviorSubject.createDefault(getTrackingStatus())

    /** The vehicle and trip a queued stop request is for (set by TripTrackingController.subscribeStop). */
    var vehicleId: String? = null
    var tripId: String? = null
    var isWaitingForStop = false

    fun getTrackingStatus(): TrackingStatus {
        synchronized(this) {
            return trackingStatus
        }
    }

    /**
     * The lock covers only the field write; the subject and the preference are updated after it is
     * released.
     */
    fun setTrackingStatus(value: TrackingStatus) {
        synchronized(this) {
            trackingStatus = value
        }
        trackingStatusSubject.onNext(value)
        rxPref.trackingStatusPref.set(value)
    }
}
