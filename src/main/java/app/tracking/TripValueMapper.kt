/*
 * Converts one stream value by index, casting it to the expected type and returning a property, a
 * boolean test, an OptionalValue or Unit. A value of the wrong type fails the cast with a
 * ClassCastException. Branches that only cast and then return Unit or a new object discard the
 * value. Any index outside 0 to 28 runs the same RUNNING_READY check as 7.
 */
package app.tracking

import autotrip.AutoTripItem
import optional.OptionalValue
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.trip2.TripRegionDetails
import app.ui.items.TintedTextItem

class TripValueMapper(val index: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (index) {
            0 -> {
                val device = value as Vehicle.BtDevice
                device.name
                return Unit
            }

            1 -> {
                val tripModeDetails = value as List<*>
                // Keeps list order with one mode per AutoTripItem, and an empty list gives an
                // empty list.
                val modes = ArrayList<Any?>()
                for (item in tripModeDetails) {
                    modes.add((item as AutoTripItem).mode)
                }
                return modes
            }

            2 -> return (value as Vehicle).btDevices

            3 -> return (value as Map<*, *>).values

            4 -> {
                val device = value as Vehicle.BtDevice
                device.name
                return Unit
            }

            5 -> return OptionalValue(value as Trip)

            6 -> {
                // An error maps to OptionalValue.EMPTY, where 5 wraps a Trip.
                value as Throwable
                return OptionalValue.EMPTY
            }

            7 -> return (value as TrackingStatus) != TrackingStatus.RUNNING_READY

            // Zero counts as valid here, so 0 gives true and -1 false.
            8 -> return (value as Long) >= 0L

            9 -> {
                value as Throwable?
                return Unit
            }

            10 -> return (value as Int) == 0

            // The threshold is exclusive, so 10000 gives false and 10001 true.
            11 -> return (value as Long) > 10000L

            12 -> return !(value as Boolean)

            13 -> {
                val trackingStatus = value as TrackingStatus
                // True only for FINISHING or STOPPED, and every other status gives false.
                return listOf(TrackingStatus.FINISHING, TrackingStatus.STOPPED).contains(trackingStatus)
            }

            14 -> {
                value as TrackingStatus
                // Each call returns a new object, so results never equal one another.
                return Any()
            }

            15 -> return (value as Int) >= 0

            16 -> return (value as Vehicle).idValid

            17 -> return (value as TrackingStatus) == TrackingStatus.STOPPED

            18 -> return value as Boolean

            19 -> return value as Boolean

            20 -> return (value as List<*>).isNotEmpty()

            21 -> return (value as Vehicle).name

            22 -> {
                val tripSettingsDiscovered = value as Boolean
                // Once discovered nothing is produced; otherwise a TintedTextItem built from a
                // resource id is wrapped.
                return if (tripSettingsDiscovered) {
                    OptionalValue.EMPTY
                } else {
                    OptionalValue(TintedTextItem(2131952478))
                }
            }

            23 -> return (value as Float).toDouble()

            24 -> return (value as TrackingStatus) != TrackingStatus.STOPPED

            25 -> return (value as Vehicle.BtDevice).mac

            26 -> return (value as AutoTripItem).mode

            27 -> return (value as Float).toDouble()

            28 -> {
                val tripRegionDetails = value as TripRegionDetails
                // An empty name becomes "-", e.g. "" gives "-" while "abc" is kept.
                return tripRegionDetails.name.takeIf { it.length > 0 } ?: "-"
            }

            else -> return (value as TrackingStatus) != TrackingStatus.RUNNING_READY
        }
    }

}
