/*
 * Turns each station into a LocationWithDistance measured from the fixed latitude and longitude,
 * then orders the list with ByValueComparator; an empty input gives an empty list.
 */
package app.consumers

import android.location.Location
import pl.taltaza.motolog.common.model.gasstation.TorraTro

/**
 * Maps TorraTro list to LocationWithDistance list with distance calculation,
 * sorted with ByValueComparator.
 */
class NearbyDistanceMapper(
    val repository: GasStationRepository,
    val latitude: Double,
    val longitude: Double,
) : Function1<List<TorraTro>, List<LocationWithDistance>> {

    override fun invoke(gasStations: List<TorraTro>): List<LocationWithDistance> =
        gasStations.map { station ->
            val results = FloatArray(2)
            Location.distanceBetween(
                latitude,
                longitude,
                station.lat,
                station.lng,
                results,
            )
            // Location.distanceBetween puts the distance in metres at index 0; index 1 receives
            // the initial bearing, which is not used.
            val distance = results[0].toDouble()
            LocationWithDistance(location = station, distance = distance)
        }.sortedWith(ByValueComparator())
}
