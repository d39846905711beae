/*
 * Finds gas stations near a point by querying the local Room table for a four-by-four grid of
 * shortened coordinate cells around it, then turns the combined rows into a list of stations with
 * distances. cacheStations writes the stations for one cell back into the same table, keyed by the
 * same shortened coordinates, so later lookups of that cell can find them.
 */
package app.consumers

import app.location3.StaticLocationRoom
import app.motolocationprop.TorraTroPropRepository
import dagger.Lazy
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import java.util.UUID
import javax.inject.Inject

class GasStationRepository @Inject constructor(
        val firebaseDatabaseLazy: Lazy<Y2.k_2>,
        val latLngShortener: CoordinateShortener,
        val roomDatabaseImpl: RoomDatabaseImpl,
        val torraTroPropRepLazy: Lazy<TorraTroPropRepository>
) {

    fun findNearbyStations(latitude: Double, longitude: Double): d5.j_2<List<LocationWithDistance>> {
        // Both coordinate lists hold four values, so the nested mapping below builds sixteen
        // requests, one per latitude and longitude pair.
        val latitudes = latitude.roundedNeighbors().map(latLngShortener::shortCoordinate)
        val longitudes = longitude.roundedNeighbors().map(latLngShortener::shortCoordinate)

        val roomRequests = latitudes
                .flatMap { lat -> longitudes
                        .map { lng ->
                            val request = roomDatabaseImpl.staticTorraTroRoomDao().byLatLngShort(lat, lng)
                                    .r(r5.a_2.c)
                            d5.j_2(request, RxFunctionAdapter(11, GasStationKeyFunction(this, lat, lng, 2)), 0)
                        }
                }

        val zipped = H4.g_2(4, roomRequests, RxFunctionAdapter(8, StatelessFunction(4)))
        // Distances are measured from the exact latitude and longitude passed in, not from the
        // rounded grid values.
        return zipped.m(RxFunctionAdapter(10, NearbyDistanceMapper(this, latitude, longitude)))
    }

    fun cacheStations(latShort: String, lngShort: String, stations: List<TorraTro>) {
        val stationArray =
                if(stations.isEmpty()) {
                    arrayOf(StaticLocationRoom(UUID.randomUUID().toString(), latShort, lngShort,
                            0.00, 0.00, "", "", true))
                } else {
                    stations
                            .map { station ->
                                StaticLocationRoom(station.id, latLngShortener.shortCoordinate(station.lat),
                                        latLngShortener.shortCoordinate(station.lng), station.lat,
                                        station.lng, station.name, station.desc, station.gas)
                            }.toTypedArray()
                }

        roomDatabaseImpl.staticTorraTroRoomDao().insert(*stationArray)
                .l(r5.a_2.c)
                .h()
    }

    companion object {
        /**
         * The value floored to two decimals, followed by its neighbours +0.01, -0.01 and +0.02.
         */
        fun Double.roundedNeighbors() =
                ArrayList<Double>().apply {
                    // Example: 52.2378 gives 52.23, 52.24, 52.22 and 52.25. Because floor rounds
                    // down, -21.015 gives -21.02 rather than -21.01, and the sums carry the usual
                    // double rounding error.
                    val fixedValue = Math.floor(this@roundedNeighbors * 100) / 100
                    val negativeOffset = (2 * 0.005)
                    val positiveOffset = (2 * 0.005)

                    add(fixedValue)
                    add(fixedValue + positiveOffset)

                    add(fixedValue - negativeOffset)
                    add(fixedValue + positiveOffset + negativeOffset)
                }
    }

}
