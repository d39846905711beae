package torratro

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro

/**
 * The saved places (gas stations) of the user's vehicles: stored in Room, written through to the remote database, read
 * with the vehicle's permissions applied (CombinedTripRepository gives these members).
 */
interface VehicleLocationRepository {
    fun save(model: VehicleTorraTro): Completable
    fun saveAll(models: List<VehicleTorraTro>): Completable
    /** Deletes the place locally, then remotely. */
    fun observeSources(model: VehicleTorraTro): Completable
    fun observeTrips(vehicleId: String, kind: Int?): Flowable<List<VehicleTorraTro>>
    fun observeItems(vehicleId: String): Flowable<List<VehicleTorraTro>>
    fun observeItem(vehicleId: String, modelId: String): Flowable<VehicleTorraTro>
    fun observeItemSingle(vehicleId: String, modelId: String): Single<VehicleTorraTro>
}
