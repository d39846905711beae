/*
 * Stores and reads trip GPS points through Room and pushes pending trips to the backend. Each
 * location fix becomes one RoomTripCoord row. Loading reads the rows for a vehicle and trip, then
 * passes them through TripUploadTransform and then TripCoordsAssembler, both with kind 0.
 * fillTripLocations copies a trip's unset endpoints from its first and last coordinates and saves
 * the trip. uploadPendingTrips reads the current user's queued trips on the IO pool and turns them
 * into one upload Completable.
 */
package app.firebase.tripsync

import android.content.Context
import android.location.Location
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import com.google.gson.Gson
import pl.taltaza.motolog.app.network.TripCoordsEndpoint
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
import app.repo.TripRepository
import app.trip3.BaseTripRepository
import app.user2.AuthStateHolder

/**
 * The trip repository comes through dagger.Lazy, so it is only built on the first get() in
 * fillTripLocations.
 */
class TripCoordsRepository @Inject constructor(val roomDatabase: RoomDatabaseImpl,
                                               val gson: Gson,
                                               val tripCoordsEndpoint: TripCoordsEndpoint,
                                               val context: Context,
                                               val appUserProvider: AuthStateHolder,
                                               val tripRepLazy: dagger.Lazy<TripRepository>,
                                               val getTripCoordsWorkDispatcher: TripCoordsScheduler) : TripCoordsSyncer {

    /**
     * Formats with at most five decimals and a dot separator whatever the device locale, rounding
     * toward positive infinity: 52.123451 becomes "52.12346", and 52.1 stays "52.1".
     */
    val coordinateFormat = DecimalFormat("#.#####", DecimalFormatSymbols.getInstance(Locale.US)).apply {
        roundingMode = RoundingMode.CEILING
    }

    fun loadTripCoords(vehicleId: String, tripId: String): Maybe<Any?> {
        return (roomDatabase.tripCoordDao().itemMaybeByTripId(vehicleId, tripId) as Maybe<Any>)
                .map { TripUploadTransform(this, 0)(it) }
                .map { TripCoordsAssembler(this, vehicleId, tripId, 0)(it as List<Coordinate>) }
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
        // All four values being 0.0 counts as not yet filled, so a trip that already has endpoints
        // is never overwritten. The emptiness check keeps the index reads below in bounds.
        if (trip.locStart.lat == 0.0 &&
                trip.locStart.lng == 0.0 &&
                trip.locEnd.lat == 0.0 &&
                trip.locEnd.lng == 0.0 &&
                !tripCoords.coords.isEmpty()) {

            // With three coordinates, start comes from coords[0] and end from coords[2]; a single
            // coordinate makes start and end equal.
            trip.locStart.lat = tripCoords.coords[0].latitude
            trip.locStart.lng = tripCoords.coords[0].longitude
            trip.locEnd.lat = tripCoords.coords[tripCoords.coords.size - 1].latitude
            trip.locEnd.lng = tripCoords.coords[tripCoords.coords.size - 1].longitude

            (tripRepLazy.get() as BaseTripRepository<Trip>).save(trip).subscribe()
        }
    }

    fun uploadPendingTrips(): Completable {
        val dao: TripForUploadDao = roomDatabase.tripForUploadDao()
        val pendingTrips = dao.itemsMaybe(appUserProvider.currentUser.id)
        val scheduler: Scheduler = Schedulers.io()
        // Both the DAO query and the work after it run on the IO pool, off the main thread.
        val tripsOnScheduler: Maybe<List<pl.taltaza.motolog.app.firebase.trip.TripForUpload>> = pendingTrips.subscribeOn(scheduler).observeOn(scheduler)
        // If the Maybe completes empty, flatMapCompletable completes without running any upload.
        val uploads: Completable = tripsOnScheduler.flatMapCompletable { TripUploadTransform(this, 2)(it) as Completable }
        // First hooks an error consumer (the fill dispatcher's kind 13, which takes the error and
        // does nothing with it), then a completion action onto the upload
        return uploads.doOnError { }
                .doOnComplete(IndexedActions(0))
    }

    companion object {
        /**
         * Copies position, time and accuracy only; the row's speed and its vehicle and trip ids
         * are not carried over to the Coordinate.
         */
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
