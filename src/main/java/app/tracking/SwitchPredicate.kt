/*
 * One class stands for many stream operators. The variant, fixed at construction, picks a branch
 * in invoke that casts the untyped input and returns a Boolean test, a mapped value or Unit. Input
 * of another type makes the cast throw ClassCastException. Any variant outside 0 to 28, negatives
 * included, falls through to the Bluetooth-device bonded check.
 */
package app.tracking

import android.location.Location
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle

// Filters and mappers for the trip tracking streams; variant selects which one this instance applies
class SwitchPredicate(@JvmField val variant: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? =
        when (variant) {
            // True only while the trip is running, either ready or fully running.
            0 -> (value as TripState) in arrayOf(TripState.RUNNING_READY, TripState.RUNNING)
            1 -> value as Boolean
            2 -> (value as TripState) in arrayOf(TripState.PAUSED_READY, TripState.PAUSED)
            3 -> (value as TripMode).isAutostart
            4 -> (value as TripState) in arrayOf(TripState.PAUSED_READY, TripState.PAUSED)
            // Stricter than variant 24: it has no forced-provider exception and needs accuracy
            // under 50 m. For example, 60 m fails here but passes 24.
            5 -> (value as Location).accuracy < 50f
            6 -> (value as String).isNotEmpty()
            7 -> (value as Permission).isWrite
            8 -> (value as TripState) in arrayOf(
                TripState.RUNNING_READY,
                TripState.RUNNING,
                TripState.FINISHING,
                TripState.STOPPED
            )
            9 -> Unit
            10 -> (value as TripState) in arrayOf(
                TripState.RUNNING_READY,
                TripState.RUNNING,
                TripState.PAUSED_READY,
                TripState.FINISHING,
                TripState.STOPPED
            )
            11 -> (value as Long) >= 0L
            12 -> (value as TripState) in arrayOf(
                TripState.RUNNING_READY,
                TripState.RUNNING,
                TripState.SLEEPING,
                TripState.FINISHING,
                TripState.STOPPED
            )
            13 -> (value as Long) >= 0L
            14 -> Unit
            15 -> {
                // The cast only checks the type; whatever the error, the result is false.
                value as Throwable
                false
            }
            16 -> (value as String).isNotEmpty()
            // The null first element marks "no previous state", so variant 18 lets this pair
            // through.
            17 -> Pair(null, value as NotificationUpdate)
            18 -> {
                val (status, update) = value as Pair<*, *>
                status as TripState?
                update as NotificationUpdate;
                // False only when both the paired state and the update's state are FINISHING. For
                // example, (FINISHING, update in RUNNING) passes, while (FINISHING, update in
                // FINISHING) is dropped.
                !(status == TripState.FINISHING && update.trackingStatus == TripState.FINISHING)
            }
            19 -> (value as TripState) == TripState.STOPPED
            20 -> {
                value as TripState
                Any()
            }
            21 -> (value as TripState) != TripState.RUNNING_READY
            22 -> (value as TripState) == TripState.RUNNING_READY
            23 -> value as Boolean
            24 -> {
                val location = value as Location
                // A forced-provider fix is accepted whatever its accuracy. Any other fix needs
                // accuracy under 100 m and non-zero coordinates, so an 80 m fix at latitude 0.0 is
                // rejected.
                location.provider == "FORCED_PROVIDER" ||
                        (location.accuracy < 100f && location.latitude != 0.0 && location.longitude != 0.0)
            }
            25 -> (value as Vehicle.BtDevice).mac
            26 -> value as List<*>
            // Yields the values of the vehicle's Bluetooth device map, not its keys.
            27 -> (value as Vehicle).btDevices.values
            28 -> value as Collection<*>
            else -> (value as Vehicle.BtDevice).isBonded
        }
}
