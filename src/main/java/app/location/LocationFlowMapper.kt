package app.location

import rx.Observable

import android.location.Location

// Mode 0 turns a location into the locations to emit; any other mode flushes the source and re-emits the error.
class LocationFlowMapper(
    private val locationSource: LocationProvider,
    private val mode: Int
) : Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        val source = locationSource
        return when (mode) {
            0 -> {
                val location = p1 as Location
                // A forced-provider fix replays the stored locations after it, sorted; any other
                // fix emits the stored locations before it, unsorted.
                if (location.provider == "FORCED_PROVIDER") {
                    // Kept so LocationFillMapper can find the stored location whose time exactly
                    // equals the forced fix's time.
                    val elapsedTimeNanos = location.elapsedRealtimeNanos

                    // Replays the stored locations in order and marks the one with the forced fix's time
                    val locations = source.getLocationsAfter(location)
                    Observable.fromIterable(locations.sortedWith(LocationComparator()))
                        .map(DispatchAdapter(LocationFillMapper(elapsedTimeNanos, 0), 2))
                } else {
                    Observable.fromIterable(source.getLocationsBefore(location))
                }
            }
            else -> {
                val throwable = p1 as Throwable
                // The source is flushed before the error goes downstream, so the flush happens
                // even though the stream then terminates.
                source.flush()

                Observable.error<Any>(throwable)
            }
        }
    }
}
