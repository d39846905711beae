/*
 * Thins a location stream by turn angles. Each getLocationsBefore call appends to buffer. The
 * first two points pass at once and the third is held. From the fourth on, the interior angles at
 * the two middle points are summed. Reaching minAngle releases the second-newest point and drops
 * the oldest; otherwise middle points are pruned. getLocationsAfter then trims the buffer to two
 * points.
 */
package app.location

import android.location.Location
import javax.inject.Inject

/**
 * Passes on points whose summed interior angles over the last two segments reach [minAngle].
 */
class AnglePathFilter @Inject constructor(
        private val minAngle: Double
) : LocationProvider() {

    /**
     * Recent points in arrival order; the newest is always last.
     */
    private val buffer = ArrayList<Location>()

    /**
     * Drains the buffer and returns only its newest point.
     */
    override val locations: List<Location>
        get() {
            val last = buffer.lastOrNull()
            buffer.clear()
            return if (last != null) listOf(last) else emptyList()
        }

    override fun flush() {
        buffer.clear()
    }

    override fun getLocationsBefore(loc: Location): List<Location> {
        buffer.add(loc)

        val count = buffer.size

        when {
            count == 1 -> {
                // Track first point
                return listOf(loc)
            }
            count == 2 -> {
                // Track second point
                return listOf(loc)
            }
            // Four collinear points give PI at each middle point, so the sum is about 6.28, its
            // largest value; sharper turns lower it.
            count >= 4 -> {
                val latest = buffer[count - 1]
                val second = buffer[count - 2]
                val top = buffer[count - 3]
                val bottom = buffer[count - 4]

                val angle = angleBetween(top, second, latest) + angleBetween(bottom, top, second)
                // A repeated coordinate makes a segment length zero, and 0/0 yields NaN; the two
                // points before the newest are then dropped.
                if (angle.isInfinite() || angle.isNaN()) {
                    buffer.removeAt(buffer.size - 2)
                    buffer.removeAt(buffer.size - 2)
                } else if (angle >= minAngle) {
                    buffer.removeAt(0)
                    return listOf(second)
                } else {
                    // The newest point then takes the dropped point's place next to top for the
                    // next comparison.
                    buffer.removeAt(buffer.size - 2)
                }
                return emptyList()
            }
            else -> return emptyList()
        }
    }

    override fun getLocationsAfter(loc: Location): List<Location> {
        val locations = getLocationsBefore(loc)

        // Keep only the last two points.
        repeat(buffer.size - 2) {
            buffer.removeAt(0)
        }
        // The current location is appended only when the step did not already return it, so it
        // appears once.
        val hasLoc = locations.contains(loc)
        return if (!hasLoc) {
            locations + loc
        } else {
            locations
        }
    }

    companion object {

        /** top angle in radians */
        @JvmStatic
        private fun angleBetween(bottom: Location, top: Location, tip: Location): Double {
            val dot = (top.longitude - bottom.longitude)*(tip.longitude - top.longitude) + (top.latitude - bottom.latitude)*(tip.latitude - top.latitude)
            val topLen = Math.sqrt((top.latitude - bottom.latitude)*(top.latitude - bottom.latitude) + (top.longitude - bottom.longitude)*(top.longitude - bottom.longitude))
            val tipLen = Math.sqrt((tip.latitude - top.latitude)*(tip.latitude - top.latitude) + (tip.longitude - top.longitude)*(tip.longitude - top.longitude))

            // Interior angle at top: PI for a straight continuation, 0 for a full reversal;
            // coordinates are used as plain degrees.
            return Math.PI - Math.acos(dot/(topLen*tipLen))
        }
    }
}
