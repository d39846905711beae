/*
 * Kinds 0 and 1 map a list of RoomTripCoord to Coordinate values in the same order. Any other kind
 * takes the pending TripForUpload jobs and returns one Completable. For each valid job, that
 * Completable checks the trip, loads its coordinates, uploads them through TripUploadStep and
 * deletes the job on success.
 */
package app.firebase.tripsync

import app.logging.ErrorReporter
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.MaybeSource
import okhttp3.ResponseBody
import pl.taltaza.android.arch.logging.NonFatalException
import pl.taltaza.motolog.app.firebase.trip.TripForUpload
import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoord
import retrofit2.Response

class TripUploadTransform(private val host: TripCoordsRepository, private val kind: Int) : (Any) -> Any {

    override fun invoke(value: Any): Any {
        val host = this.host
        return when (kind) {
            0 -> {
                val list = value as List<RoomTripCoord>
                list.map { TripCoordsRepository.toCoordinate(it) }
            }
            1 -> {
                val list = value as List<RoomTripCoord>
                list.map { TripCoordsRepository.toCoordinate(it) }
            }
            else -> {
                val trips = value as List<TripForUpload>

                // incomplete records are reported and deleted instead of uploaded
                val validTrips = trips.filter {
                    val valid = it.userId != null && it.vehicleId != null && it.tripId != null
                    if (!valid) {
                        ErrorReporter.report(NonFatalException("Invalid trip for upload (deleting): $it"))
                        // subscribe() starts the delete during filtering, that is when invoke
                        // runs, not when the returned Completable is subscribed.
                        host.roomDatabase.tripForUploadDao().delete(it).subscribe()
                    }
                    valid
                }
                validTrips.map { trip ->
                    val tripRepository = host.tripRepLazy.get()
                    val tripSingle = tripRepository.observeItemSingle(trip.vehicleId!!, trip.tripId!!)

                    // check the trip first, then upload its coordinates and drop the job on success
                    tripSingle.ignoreElement()
                        .onErrorResumeNext { TripUploadStep(host, trip, 0)(it) as CompletableSource }
                        .andThen(
                            host.loadTripCoords(trip.vehicleId!!, trip.tripId!!)
                                .doOnComplete(EmptyCoordsAction(0))
                                .flatMap { TripUploadStep(host, trip, 1)(it) as MaybeSource<Response<ResponseBody>> }
                        )
                        .flatMapCompletable { TripUploadStep(host, trip, 2)(it) as CompletableSource }
                        .doOnError { ErrorReporter.report(it) }
                        .onErrorComplete()
                }.let { Completable.merge(it) }
            }
        }
    }
}
