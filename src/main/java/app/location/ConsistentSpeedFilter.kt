package app.location

import android.location.Location
import app.bill.mapper.AppUtils

/**
 * Releases moving locations only once several in a row keep a nearly straight path
 * and a speed of at least [minSpeed].
 */
class ConsistentSpeedFilter @JvmOverloads constructor(
        private var minSpeed: Float = 0f
) : LocationProvider() {

    /**
     * Equals 1.25π, about 3.93 rad. The summed angles of the two turns must reach it, or the run
     * is discarded.
     */
    private val maxAngle = Math.PI * 1.25f
    private val buffered = LocationLongMap()
    private val candidates = ArrayList<Location>()
    private var count = 0

    /**
     * Held points are never released on demand.
     */
    override val locations: List<Location>
        get() = emptyList()

    override fun flush() {
        reset()
    }

    override fun getLocationsBefore(loc: Location): List<Location> {

        // A missing or non-positive speed discards the whole run.
        if (!loc.hasSpeed() || loc.speed <= 0) {
            reset()
            return emptyList()
        }

        candidates.add(loc)

        if (candidates.size >= 4) {
            val last = candidates[candidates.size - 1]
            val second = candidates[candidates.size - 2]
            val top = candidates[candidates.size - 3]
            val bottom = candidates[candidates.size - 4]

            val angle = AppUtils.angleBetweenLocations(bottom, top, second) +
                    AppUtils.angleBetweenLocations(top, second, last)

            if (angle.isInfinite() || angle.isNaN() || angle < maxAngle) {
                reset()
                return emptyList()
            }

            candidates.removeAt(0)
        } else {
            // count stays below four here, so accept can only buffer the point.
            return emptyList<Location>().also {
                accept(loc)
            }
        }

        return accept(loc)
    }

    override fun getLocationsAfter(loc: Location): List<Location> {
        val locations = getLocationsBefore(loc)

        reset()

        val hasLoc = locations.contains(loc)
        return if (!hasLoc) {
            locations + loc
        } else {
            locations
        }
    }

    // Every later point must be reached from the first one faster than minSpeed, recursively.
    private fun isConsistent(locations: List<Location>): Boolean {
        if (locations.size == 1 || locations.isEmpty()) {
            return true
        }
        val first = locations.first()
        val rest = locations.takeLast(locations.size - 1)
        // The time gap keeps its fraction of a second: 100 m over 10 s gives 10 m/s, and 10 m
        // over 0.5 s gives 20 m/s.
        return rest.all { first.distanceTo(it) / ((it.time - first.time) / 1000f) > minSpeed } &&
                isConsistent(rest)
    }

    private fun reset() {
        count = 0
        buffered.clear()
        candidates.clear()
    }

    private fun accept(loc: Location): List<Location> {

        // The negation also rejects a NaN speed.
        if (!(loc.speed >= minSpeed)) {
            reset()
            return emptyList()
        }

        // A release needs at least four accepted points, and every later point must be reached
        // from each earlier one faster than minSpeed.
        if (++ count >= 4 && isConsistent(buffered.values.toList().plus(loc))) {
            return when {
                buffered.isEmpty() -> listOf(loc)
                else -> {
                    ArrayList<Location>().also {
                        it.addAll(buffered.values)
                        it.add(loc)
                        buffered.clear()
                    }
                }
            }.also {
                // After a release, four more accepted points are needed.
                reset()
            }
        }

        // Not enough yet to apply analysis
        buffered[loc.time] = loc
        return emptyList()
    }

    companion object Defaults
}
