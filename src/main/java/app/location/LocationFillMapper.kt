package app.location

import android.location.Location

import pl.taltaza.motolog.common.model.fill.Fill

import app.dal.fill.FillDateComparator

// Mode 0 marks the location taken at the stored time as forced; any other mode returns the mileage of the
// first non-draft fill, in comparator order, dated before the stored time.
class LocationFillMapper(
    private val timestamp: Long,
    private val mode: Int
) : Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        return when(mode) {
            0 -> {
                val location = p1 as Location
                // The match is on exact nanosecond equality, so only a location with exactly the
                // stored time is marked.
                if (location.elapsedRealtimeNanos == timestamp) {
                    if (location.provider != "FORCED_PROVIDER") {
                        location.provider = "FORCED_PROVIDER"
                    }
                }
                location
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val fills = p1 as List<Fill>
                // Returns 0.0 both for an empty list and when no non-draft fill qualifies.
                if (fills.isEmpty()) {
                    0.0
                }
                else {
                    val earlier = fills
                        .filter { fill -> !fill.isDraft }
                        .sortedWith(FillDateComparator())
                        .firstOrNull { fill -> fill.date < timestamp }

                    if (earlier != null) {
                        earlier.mileage
                    }
                    else {
                        0.0
                    }
                }
            }
        }
    }
}
