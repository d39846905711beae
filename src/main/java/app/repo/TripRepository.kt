package app.repo

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import pl.taltaza.motolog.common.model.trip.Trip

/**
 * The trips of the user's vehicles: stored in Room, written through to the remote database, read
 * with the vehicle's permissions applied (CombinedTripRepository gives these members).
 */
interface TripRepository {
    fun save(model: Trip): Completable
    fun saveAll(models: List<Trip>): Completable
    /** Deletes the trip locally, then remotely. */
    fun observeSources(model: Trip): Completable
    fun observeTrips(vehicleId: String, kind: Int?): Flowable<List<Trip>>
    fun observeItems(vehicleId: String): Flowable<List<Trip>>
    fun observeItem(vehicleId: String, modelId: String): Flowable<Trip>
    fun observeItemSingle(vehicleId: String, modelId: String): Single<Trip>
}
