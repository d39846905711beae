/*
 * Tracks the ongoing trip's recent points, distance and current and top speed, mirrored into
 * BehaviorSubjects for observers. At construction, the saved counters from tripStatePref are
 * restored when the saved trip is complete. onLocationUpdate feeds in each fix; distance and top
 * speed only ever move upward, and a new top speed is persisted at once. cancel zeroes everything
 * and saves a default state. Reported distance is scaled by distanceMultiplierPref.
 */
package app.tracking

import android.location.Location
import app.bill.mapper.AppUtils
import app.concurrent.DoubleCounter
import app.fuel.PreferenceStore
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

class TripMetrics @Inject constructor(
    val rxPref: PreferenceStore
) {
    /**
     * The plain counters hold the values; the underscore subjects below carry the same values to
     * observers.
     */
    val coordCounter = AtomicInteger(0)
    val distanceCounter = DoubleCounter()
    var lastLocation: Location? = null
    val lastLocations_ = BehaviorSubject.createDefault<List<Location>>(emptyList())
    /** The recent locations of the tracked trip (the trip details' points menu). */
    val locations: BehaviorSubject<List<Location>> get() = lastLocations_
    val coordCounter_ = BehaviorSubject.createDefault(0)
    val distance_ = BehaviorSubject.createDefault(0.0)
    val maxSpeed__ = BehaviorSubject.createDefault(0.0f)
    val speed_ = BehaviorSubject.createDefault(0.0f)

    var maxSpeed: Float = 0.0f

    /**
     * Read once here; later changes are written back by saveTripState.
     */
    var tripState: SavedTripState = rxPref.tripStatePref.get()

    /**
     * An incomplete saved state leaves every counter at zero.
     */
    init {
        if (tripState.isComplete()) {
            coordCounter.set(tripState.coordCounter)
            coordCounter_.onNext(tripState.coordCounter)
            distanceCounter.set(tripState.distanceCounter)
            distance_.onNext(tripState.distanceCounter)
            maxSpeed = tripState.maxSpeed
            maxSpeed__.onNext(maxSpeed)
        }
    }

    /**
     * Raw distance times the multiplier preference; for example 1000.0 with a multiplier of 1.5
     * gives 1500.0.
     */
    fun getAdjustedDistance(): Double {
        return distanceCounter.get() * rxPref.distanceMultiplierPref.get().toDouble()
    }

    /**
     * Recomputes whenever either the trip distance or the multiplier emits.
     */
    fun observeTripDistance(): Observable<Double> {
        return Observables.combineLatest(
            distance_,  // First observable
            rxPref.distanceMultiplierPref.asObservable()  // Second observable
        ) { tripDistance, multiplier -> tripDistance * multiplier.toDouble() }
    }

    /**
     * Distance is considered only for fixes that report a positive speed.
     */
    fun onLocationUpdate(location: Location) {
        if (location.hasSpeed() && location.speed > 0.0f) {
            val distanceIncrement = AppUtils.distanceWithAltitude(lastLocation, location)
            val tripOdometer = distanceCounter.get() + distanceIncrement
            val tripDistance = distance_.value
            // The candidate is emitted only when it exceeds the current value; with
            // distanceCounter at 100, an increment of 5 and distance_ at 100, 105 is emitted.
            if (tripDistance != null && tripDistance < tripOdometer) {
                distance_.onNext(tripOdometer)
            }
        }
        // Each new top speed is saved to the preference immediately, not only when the trip ends.
        if (maxSpeed < location.speed) {
            maxSpeed = location.speed
            maxSpeed__.onNext(maxSpeed)
            tripState.maxSpeed = maxSpeed
            saveTripState()
        }

        speed_.onNext(location.speed)

        // Each fix produces a new, longer list that is emitted in place of the old one.
        val locations = lastLocations_.value
        lastLocations_.onNext(
            if (locations != null) locations + location else listOf(location)
        )
    }

    /**
     * Writes the whole tripState, not just the changed field.
     */
    fun saveTripState() {
        rxPref.tripStatePref.set(tripState)
    }

    /** Drops the ongoing trip's counters and its saved state (app.overview.ClickDispatcher kind 8). */
    fun cancel() {
        lastLocations_.onNext(emptyList())
        lastLocation = null
        coordCounter.set(0)
        coordCounter_.onNext(0)
        distanceCounter.set(0.0)
        distance_.onNext(0.0)
        maxSpeed = 0.0f
        speed_.onNext(0.0f)
        maxSpeed__.onNext(0.0f)
        tripState = SavedTripState()
        // The saved default state is incomplete, so a new TripMetrics starts from zero instead of
        // restoring it.
        saveTripState()
    }
}
