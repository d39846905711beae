/*
 * Holds the lambdas that LocationServicePresenter's Rx streams map, filter and subscribe with, one
 * per index, each reading from or pushing into the presenter's shared subjects and helpers. Each
 * branch casts p0 to the value type its stream emits, so an instance must only be attached to a
 * stream of that type. Several branches return Unit because they serve as consumers or error
 * handlers. Branch 14 builds new observables and wires further TripFunction instances through
 * DelegatingFunction and CombineFunctions.
 */
package app.tracking

import android.content.Context
import android.os.PowerManager
import app.stats.DataHolderImpl
import app.stats.OngoingTripData
import app.ui.items.TagItem
import app.trip2.TripRegionDetails
import app.trip3.BaseTripRepository
import io.reactivex.Observable
import pl.taltaza.motolog.common.dal.ModelWithIdImpl
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripmode.TripMode

/**
 * Functions used by [LocationServicePresenter]; [index] selects which one runs.
 */
class TripFunction(val owner: LocationServicePresenter, val index: Int) : (Any) -> Any? {
    override fun invoke(p0: Any): Any? {
        return when (index) {
            0 -> {
                // Expects Pair(timestamp, Pair(String, String)); with no current trip the subject
                // gets TripRegionDetails(0) instead of looked-up details.
                val b = p0 as Pair<*, *>
                val timestamp = (b.first as Number).toLong()
                val names = b.second as Pair<*, *>
                owner.currentTrip?.let { trip ->
                    owner.tripRegionDetailsSubject.onNext(owner.tripRegionDetailProvider.getRegionDetails(trip, names.first as String, names.second as String, timestamp))
                } ?: owner.tripRegionDetailsSubject.onNext(TripRegionDetails(0))
            }
            1 -> {
                // Example: with 3 other trips whose timestampStart falls between todayStartMillis
                // and tomorrowStartMillis - 1, the result is 7; with 12 it is clamped to 0. The
                // current trip is excluded by id, so it never counts against itself.
                val b = p0 as List<*>
                // 10 minus the number of other trips started today, never below 0
                val today = B6.T_2.U().H(F6.h_2.b_3).f0(F6.b.DAYS)
                val todayStartMillis = today.y().u()
                val tomorrowStartMillis = today.a0(1L).y().u()
                b
                    .filter { (it as Trip).timestampStart in todayStartMillis..(tomorrowStartMillis - 1) }
                    .filter { (it as ModelWithIdImpl).id != owner.currentTrip?.id }
                    .size
                    .let { Math.max(0, 10 - it) }
            }
            2 -> {
                val i = p0 as Int
                TagItem(
                    "TripFragmentEditTagItem",
                    i,
                    owner.tagsSubject,
                    (owner.dataHolder.get() as DataHolderImpl).tags,
                    0
                )
            }
            3 -> {
                val distance = p0 as Int
                owner.lastDistance.onNext(Int.MIN_VALUE)
            }
            4 -> {
                val b = p0 as Boolean
                owner.sleepCountSubject.onNext(false)
            }
            5 -> {
                val b = p0 as Boolean
                owner.recording.onNext(false)
            }
            6 -> {
                // Serves as an error handler: the Throwable is dropped, the presenter's periodic
                // location check runs instead, and Unit is returned; branch 11 does the same.
                val t = p0 as Throwable
                owner.periodicLocationCheck()
                Unit
            }
            7 -> {
                val it = p0 as List<*>
                owner.locationsSubject.onNext(emptyList())
            }
            8 -> {
                // Converts the Float speed to the preferred unit through utils, narrows it back to
                // Float and formats it with the provider's getDefault(1) format; branch 9 is
                // identical.
                val f = p0 as Float
                owner
                    .utils
                    .toPreferredSpeed(f.toDouble())
                    .toFloat()
                    .let(owner.decimalFormatProvider.getDefault(1)::format)
            }
            9 -> {
                val f = p0 as Float
                owner
                    .utils
                    .toPreferredSpeed(f.toDouble())
                    .toFloat()
                    .let(owner.decimalFormatProvider.getDefault(1)::format)
            }
            10 -> {
                val speed = p0 as Double
                owner.decimalFormatProvider.getDefault(1).format(speed)
            }
            11 -> {
                val t = p0 as Throwable
                owner.periodicLocationCheck()
                Unit
            }
            12 -> {
                val millis = p0 as Long
                owner.utils.formatDateAndTime(millis)
            }
            13 -> {
                val d = p0 as Double
                // Branch 14 maps the distance stream through this before combining it.
                owner.decimalFormatProvider.get(2, true).format(d)
            }
            14 -> {
                val b = p0 as Boolean
                // When true, combineLatest emits only after every one of the seven sources has
                // emitted once, then re-emits on each later change, with CombineFunctions(owner,
                // 4) merging the values into the result. When false, a single default
                // OngoingTripData is emitted instead.
                if (b) {
                    val distance = owner.distanceTracker.observeDistance()
                        .map(DelegatingFunction(TripFunction(owner, 13), 16))
                    val units = owner.utils.unitChanges()
                    val duration = owner.durationSubject
                        .map(DelegatingFunction(TripFunction(owner, 17), 25))
                    val drivingDuration = owner.drivingDurationSubject
                        .map(DelegatingFunction(TripFunction(owner, 16), 24))
                    // Average speed is recomputed whenever driving duration, distance or either
                    // unit preference changes.
                    val averageSpeed = Observable.combineLatest(
                        owner.drivingDurationSubject,
                        owner.distanceTracker.observeDistance(),
                        owner.settings.distanceUnitPreference().asObservable(),
                        owner.settings.speedUnitPreference().asObservable(),
                        CombineFunctions(owner, 1))
                    Observable.combineLatest(
                        distance,
                        units,
                        duration,
                        drivingDuration,
                        averageSpeed,
                        owner.tripState(),
                        owner.tripRegionDetailsSubject,
                        CombineFunctions(owner, 4))
                }
                else Observable.just(OngoingTripData())
            }
            15 -> {
                val b = p0 as Pair<*, *>
                val isLiveLocationUpdateOn: Boolean = b.second as Boolean
                // If PowerManager is unavailable the app is treated as exempt. Example: live
                // updates off and not exempt gives true; live updates on gives false whatever the
                // exemption.
                val isIgnoringBatteryOptimizations: Boolean =
                    (owner.context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isIgnoringBatteryOptimizations(owner.context.packageName) ?: true
                !isLiveLocationUpdateOn && !isIgnoringBatteryOptimizations
            }
            16 -> {
                val it = p0 as B6.f
                owner.utils.formatDuration(it)
            }
            17 -> {
                val it = p0 as B6.f
                owner.utils.formatDuration(it)
            }
            18 -> {
                owner.applyTripMode(p0 as TripMode)
                Unit
            }
            else -> {
                val status = p0 as TrackingStatus
                // Sets the current trip's timestampStart to now and saves it; with no current trip
                // nothing is written.
                owner.currentTrip?.let {
                    it.timestampStart = System.currentTimeMillis()
                    (owner.tripRepository as BaseTripRepository).save(it).h()
                }
                Unit
            }
        }
    }
}
