/*
 * Passes the first maxCount resting fixes through and holds later ones in pending. A fix whose
 * speed is above maxSpeed returns pending plus itself, sorted by TimeComparator, then empties
 * pending. count counts resting calls since the last reset. It is cleared on movement, on flush,
 * when locations is read, and after getLocationsAfter.
 */
package app.location

import android.location.Location
import java.util.UUID

/**
 * Passes the first [maxCount] resting locations through and buffers further ones until a
 * moving location arrives, which releases the buffer ordered by [TimeComparator].
 */
class LocationMapFilter : LocationProvider {

    @JvmField internal val maxCount: Int
    private val maxSpeed: Float

    private val pending: LocationLruMap
    private var count: Int = 0

    @JvmOverloads
    constructor(scale: Int = 0) {
        // With these values any reported speed above 0 counts as moving. The third and later
        // resting fixes are held.
        maxCount = 2
        maxSpeed = 0f

        pending = LocationLruMap(this)
    }

    override val locations: List<Location>
        get() {
            // Only the pending fix with the latest time is returned, and pending is then emptied.
            val location = pending.values.maxByOrNull { it.time }
            pending.clear()
            count = 0
            return if (location != null) listOf(location) else listOf()
        }

    override fun flush() {
        pending.clear()
        count = 0
    }

    override fun getLocationsBefore(loc: Location): List<Location> {

        return when {

            loc.hasSpeed() && loc.speed > maxSpeed -> {
                count = 0

                return pending.let {
                    if (it.isEmpty()) {
                        listOf(loc)
                    } else {
                        // The moving point is joined to the pending points without being stored among them.
                        (it.values + loc).sortedWith(TimeComparator()).toMutableList().let { ret ->
                            it.clear()
                            ret
                        }
                    }
                }
            }
            // Pre-increment: the first and second resting calls return the fix, and the third
            // onward stores it.
            ++count > maxCount -> {
                // Random keys keep every fix as its own entry, so order comes only from the sort
                // on release.
                pending.put(UUID.randomUUID().toString(), loc)
                emptyList()
            }
            else -> {
                listOf(loc)
            }
        }
    }

    /**
     * Runs the normal step, then resets, so the next call starts a fresh resting count.
     */
    override fun getLocationsAfter(loc: Location): List<Location> {
        val locations = getLocationsBefore(loc)

        pending.clear()
        count = 0

        val hasLoc = locations.contains(loc)
        return if (!hasLoc) {
            locations + loc
        } else {
            locations
        }
    }
}
