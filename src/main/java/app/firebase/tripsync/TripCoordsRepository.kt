package app.firebase.tripsync

import android.content.Context
import android.location.Location
import b5.m_2
import d5.w_2
import app.fuel2.CallbackDispatcher
import app.fuel2.FunctionDispatcher
import endpoint.TripCoordsEndpoint
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.firebase.trip.TripForUploadDao
import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoord
import pl.taltaza.motolog.app.firebase.tripcoordinates.TripCoordsScheduler
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripcoordinates.Coordinate
import pl.taltaza.motolog.common.model.tripcoordinates.TripCoords
import Q4.B_2
import app.repo.TripRepository
import rxwrappers.ConsumerAdapter
import app.trip3.BaseTripRepository
import app.user2.AuthStateHolder

class TripCoordsRepository @Inject constructor(val roomDatabase: RoomDatabaseImpl,
                                               val gson: S3.f,
                                               val tripCoordsEndpoint: TripCoordsEndpoint,
                                               val context: Context,
                                               val appUserProvider: AuthStateHolder,
                                               val tripRepLazy: dagger.Lazy<TripRepository>,
                                               val getTripCoordsWorkDispatcher: TripCoordsScheduler) : TripCoordsStorage {

    /**
     * Up to five decimals with a dot separator whatever the device locale; CEILING rounds toward
     * positive infinity, so 52.123451 gives "52.12346" but -21.123459 gives "-21.12345".
     */
    val coordinateFormat = DecimalFormat("#.#####", DecimalFormatSymbols.getInstance(Locale.US)).apply {
        roundingMode = RoundingMode.CEILING
    }

    /**
     * Reads the stored coordinates for this vehicle and trip, then passes the result through two
     * callback stages in that order.
     */
    fun loadTripCoords(vehicleId: String, tripId: String): d5.j_2 {
        return roomDatabase.tripCoordDao().itemMaybeByTripId(vehicleId, tripId)
                .m(CallbackDispatcher(24, TripCoordsCallbacks(this, 0)))
                .m(CallbackDispatcher(25, TripCoordsQueryCallbacks(this, vehicleId, tripId, 0)))
    }

    fun saveLocation(trip: Trip, location: Location) {
        val coord = RoomTripCoord()
        coord.vehicleId = trip.vehicleId
        coord.tripId = trip.id
        coord.latitude = location.latitude
        coord.longitude = location.longitude
        coord.time = location.time
        coord.accuracy = location.accuracy
        coord.speed = location.speed
        roomDatabase.tripCoordDao().insert(coord)
    }

    fun fillTripLocations(trip: Trip, tripCoords: TripCoords) {
        // Start and end at exactly 0.0 count as unset, so locations already set are never
        // overwritten. The non-empty check keeps index 0 from throwing, and with a single
        // coordinate start and end become the same point. The trip is saved only when this branch
        // runs.
        if (trip.locStart.lat == 0.0 &&
                trip.locStart.lng == 0.0 &&
                trip.locEnd.lat == 0.0 &&
                trip.locEnd.lng == 0.0 &&
                !tripCoords.coords.isEmpty()) {

            trip.locStart.lat = tripCoords.coords[0].latitude
            trip.locStart.lng = tripCoords.coords[0].longitude
            trip.locEnd.lat = tripCoords
                    .coords
                    [tripCoords.coords.size - 1]
                    .latitude
            trip.locEnd.lng = tripCoords
                    .coords
                    [tripCoords.coords.size - 1]
                    .longitude

            (tripRepLazy.get() as BaseTripRepository).save(trip).h()
        }
    }

    fun uploadPendingTrips(): m_2 {
        val dao: TripForUploadDao = roomDatabase.tripForUploadDao()
        // Only trips queued for the currently signed-in user are uploaded.
        val pendingTrips = dao.itemsMaybe(appUserProvider.currentUser.id)
        val scheduler: B_2 = r5.a_2.c
        val tripsOnScheduler: w_2 = pendingTrips.r(scheduler).n(scheduler)
        val uploads: Q4.b = H4.d(4, tripsOnScheduler, CallbackDispatcher(23, TripCoordsCallbacks(this, 2)))
        val onError = ConsumerAdapter(FunctionDispatcher(13))
        val emptyConsumer = Y4.a_2.d_3
        val emptyAction = Y4.a_2.c
        // First hooks an error consumer, then a completion action onto the upload
        return uploads.f(emptyConsumer, onError, emptyAction, emptyAction, emptyAction, emptyAction)
                .f(emptyConsumer, emptyConsumer, IndexedActions(0), emptyAction, emptyAction, emptyAction)
    }

    companion object {
        @JvmStatic
        fun toCoordinate(coord: RoomTripCoord): Coordinate {
            val coordinate = Coordinate()
            coordinate.latitude = coord.latitude
            coordinate.longitude = coord.longitude
            coordinate.timestamp = coord.time
            coordinate.accuracy = coord.accuracy
            return coordinate
        }
    }
}
