package app.location

import android.location.Location
import android.os.Build
import app.bill.mapper.AppUtils

class SpeedAwareFilter(private val speedToMaxCrossDistance: List<Pair<Float, Double>>) : LocationProvider() {

    private val buffer = ArrayList<Location>()

    override val locations: List<Location>
        @Synchronized get() {
            val last = buffer.lastOrNull()
            buffer.clear()
            return if (last != null) listOf(last) else emptyList()
        }

    @Synchronized override fun flush() {
        buffer.clear()
    }

    @Synchronized override fun getLocationsBefore(loc: Location): List<Location> {
        buffer.add(loc)

        when {
            buffer.size == 1 -> return listOf(loc)
            // The second point is held back and can come out only as a later split point.
            buffer.size == 2 -> return emptyList()
        }

        val first = buffer.first()

        var minSpeed = Math.min(first.speed, loc.speed)

        var index = 0
        var ret = 0.0

        for (i in 1..(buffer.size - 2)) {
            val start = buffer.first()
            val end = loc
            val mid = buffer[i]

            val dist = AppUtils.haversineDistance(start.latitude, start.longitude, end.latitude, end.longitude,
                    mid.latitude, mid.longitude)
            // i runs up to size - 2, so buffer[i + 1] can be the newest point.
            val speed = (buffer[i - 1].speed + mid.speed + buffer[i + 1].speed) / 3f

            // The lower of the averaged speed and the point's own speed picks the threshold
            val slidingSpeed = if (mid.speed > speed) speed else mid.speed

            // This picks the last entry with speed <= slidingSpeed. With [(0, 5), (10, 20)], 7
            // gives 5 and 12 gives 20. If no entry matches, the last entry is used. MIN_CROSS
            // applies only to an empty list.
            val threshold = speedToMaxCrossDistance.lastOrNull {
                it.first <= slidingSpeed
            }?.second ?: speedToMaxCrossDistance.lastOrNull()?.second ?: MIN_CROSS

            // Only the farthest point that exceeds its own threshold becomes the split point.
            if (dist > ret && dist > threshold) {
                ret = dist
                index = i
            }
            minSpeed = Math.min(minSpeed, mid.speed)
        }

        if (ret > 0) {
            val result = ArrayList<Location>()
            // simplify never returns the last point of the sublist, so buffer[index] is added
            // once.
            result.addAll(simplify(buffer.subList(0, index + 1)))
            result.add(buffer[index])

            // The split point becomes the buffer's first point and the start of the next search.
            for (i in 0 until index) {
                buffer.removeAt(0)
            }

            return result
        } else {
            return emptyList()
        }
    }

    @Synchronized override fun getLocationsAfter(loc: Location): List<Location> {
        val locations = getLocationsBefore(loc)
        // Clearing the buffer makes the next location start a new segment.
        buffer.clear()
        val hasLoc = locations.contains(loc)
        return if (!hasLoc) {
            locations + loc
        } else {
            locations
        }
    }

    companion object {

        // Default cross distance in meters
        private val MIN_CROSS = 8.0

        /**
         * @return the points at which the altitude profile deviates from the straight line between the
         * first and last point by more than the vertical accuracy (or [MIN_CROSS] without one), searched
         * again on the rest after each split point.  Returns an empty list for fewer than three points.
         */
        private fun simplify(points: List<Location>): List<Location> {
            // The recursion ends because splitIndex >= 1, so each sublist is shorter.
            if (points.size < 3) {
                return emptyList()
            }

            val start = points.first()
            val end = points.last()

            // Limit max cross distance based on vertical positional accuracy.
            var maxCrossDistance = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // verticalAccuracyMeters exists only from API 26. Before that it stays 0, and
                // MIN_CROSS is used.
                Math.max(start.verticalAccuracyMeters, end.verticalAccuracyMeters)
            } else {
                0f
            }

            // Cumulative distance along the path up to each point
            val distances = mutableListOf(0.0)
            for (i in 1 until points.size) {
                // Points 100 m apart give [0, 100, 200].
                distances.add(distances[i - 1] + points[i - 1].distanceTo(points[i]))
            }

            var splitIndex = 1
            var maxDistance = 0.0

            for (i in 1 .. points.size - 2) {
                val p = points[i]
                // Distance of the point from the line between start and end over (path distance, altitude)
                val distance = Math.abs(
                        ((p.altitude - start.altitude) * (distances.last() - 0) -
                                (distances[i] - 0) * (end.altitude - start.altitude)) / Math.sqrt(
                                (end.altitude - start.altitude) * (end.altitude - start.altitude) +
                                        (distances.last() - 0) * (distances.last() - 0))
                )

                if (distance > maxDistance) {
                    // A point becomes a split point only if canUseAltitude holds for both halves
                    // around it.
                    if (AppUtils.canUseAltitude(start, points[i], distances[i]) && AppUtils.canUseAltitude(points[i], end, distances.last() - distances[i])) {
                        maxDistance = distance
                        splitIndex = i
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (p.verticalAccuracyMeters > maxCrossDistance) {
                        maxCrossDistance = p.verticalAccuracyMeters
                    }
                }
            }

            // If start alt = end alt = 0, the path is 200 m and a point at 100 m has alt 10, the
            // distance is |10·200 − 100·0| / 200 = 10. That exceeds the default 8.
            if (maxDistance > if (maxCrossDistance == 0f) MIN_CROSS.toFloat() else maxCrossDistance) {
                val ret = arrayListOf(points[splitIndex])
                ret.addAll(simplify(points.subList(splitIndex, points.size)))
                return ret
            }

            return emptyList()
        }
    }
}
