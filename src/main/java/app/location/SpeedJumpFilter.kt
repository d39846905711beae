package app.location

import android.location.Location

/**
 * Holds locations back until [maxCount] updates in a row stay below [maxSpeed];
 * a faster jump discards what was held.
 */
class SpeedJumpFilter : LocationProvider() {

    private val maxCount = 5
    private val maxSpeed = 80f

    private val buffer = ArrayList<Location>()
    /**
     * Starting at maxCount lets the first slow update release at once. After reset(), release
     * happens on the sixth slow update in a row.
     */
    private var count = maxCount

    override val locations: List<Location>
        @Synchronized get() {
            // Reading locations throws away every held point.
            reset()
            return emptyList()
        }

    @Synchronized override fun flush() {
        reset()
    }

    @Synchronized override fun getLocationsBefore(loc: Location): List<Location> {

        val prev = buffer.lastOrNull()

        val result: List<Location>? = if (prev != null) {

            // The time gap is taken in seconds with its fraction kept, so a gap of 1.9 s
            // counts as 1.9 s.
            val speed = prev.distanceTo(loc) / ((loc.time - prev.time) / 1000f)
            if (speed > maxSpeed) {
                reset()

                buffer.add(loc)
                emptyList()
            } else if (++count > maxCount) {
                // The held points are returned without loc. loc stays as the new previous point,
                // and count is not reset, so each further slow update releases again.
                buffer.toMutableList().also {
                    buffer.clear()
                    buffer.add(loc)
                }
            } else {
                buffer.add(loc)
                emptyList()
            }
        } else {
            null
        }

        // The first point after a reset is only stored.
        return result ?: {
            buffer.add(loc)
            emptyList<Location>()
        }()
    }

    @Synchronized override fun getLocationsAfter(loc: Location): List<Location> {
        val locations = getLocationsBefore(loc)
        reset()
        val hasLoc = locations.contains(loc)
        return if (!hasLoc) {
            locations + loc
        } else {
            locations
        }
    }

    @Synchronized
    private fun reset() {
        buffer.clear()
        count = 0
    }
}
