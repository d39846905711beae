/*
 * Wraps the base repository's local reads so that each result meets the vehicle's permission
 * stream and passes through PermissionFilterFunction before it reaches the caller. The Flowable
 * readers use combineLatest, so they emit again when either the permissions or the local rows
 * change. The Single and Maybe readers take only the first permission emission and pair it with
 * one local read. The filtered result is read as a list, and the single-item readers take its
 * first element. The methods ending in Base, and observeItems, call the parent reads directly and
 * skip the filter.
 */
package app.trip3

import app.factories.PermissionFilterFunction
import app.factories.PermissionRepository
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

// Combines the locally stored trips with the vehicle's permissions.
abstract class CombinedTripRepository<T : ModelWithIdAndVehicleId> : BaseTripRepository<T>() {

    /**
     * Calls the parent read directly, because the final override below would apply the permission
     * filter.
     */
    fun observeItemSingleBase(vehicleId: String, modelId: String): Single<T> {
        return super.observeItemSingle(vehicleId = vehicleId, modelId = modelId)
    }

    /**
     * Takes one permission value and one local read. Rows that toModelId cannot convert are
     * dropped before filtering.
     */
    fun observeItemsMaybe(vehicleId: String): Maybe<List<T>> {
        val permissionRepository : PermissionRepository = permissionRepository()
        return Maybe.zip(
            permissionRepository.observeVehicle(vehicleId = vehicleId).firstElement(),
            dao.itemsMaybe(vehicleId = vehicleId).map(
                TripRoomDeserializer(repository = this, kind = 2) as (List<RoomModel>) -> List<T>
            ),
            PermissionFilterFunction(permissionRepository, 3)
        ) as Maybe<List<T>>
    }

    /**
     * Emits nothing until both the permissions and the local rows have emitted at least once.
     */
    final override fun observeTrips(vehicleId: String, kind: Int?): Flowable<List<T>> {
        val permissionRepository : PermissionRepository = permissionRepository()
        return Flowable.combineLatest(
            permissionRepository.observeVehicle(vehicleId = vehicleId),
            super.observeTrips(vehicleId = vehicleId, kind = kind),
            PermissionFilterFunction(permissionRepository, 2)
        ) as Flowable<List<T>>
    }

    /**
     * The parent read completes empty for a row that cannot be converted, so nothing reaches
     * combineLatest in that case.
     */
    final override fun observeItem(vehicleId: String, modelId: String): Flowable<T> {
        val permissionRepository : PermissionRepository = permissionRepository()
        return Flowable.combineLatest(
            permissionRepository.observeVehicle(vehicleId = vehicleId),
            super.observeItem(vehicleId = vehicleId, modelId = modelId),
            PermissionFilterFunction(permissionRepository, 0)
        // An item filtered out by the permissions completes without emitting.
        ).flatMap { (it as List<T>).firstOrNull()?.let { item -> Flowable.just(item) } ?: Flowable.empty<T>() }
    }

    /**
     * If the permission stream completes without emitting, toSingle fails with
     * NoSuchElementException.
     */
    final override fun observeItemSingle(vehicleId: String, modelId: String): Single<T> {
        val permissionRepository : PermissionRepository = permissionRepository()
        return Single.zip(
            permissionRepository.observeVehicle(vehicleId = vehicleId).firstElement().toSingle(),
            super.observeItemSingle(vehicleId = vehicleId, modelId = modelId),
            PermissionFilterFunction(permissionRepository, 1)
        // An item filtered out by the permissions fails with NoSuchElementException.
        ).flatMap { (it as List<T>).firstOrNull()?.let { item -> Single.just(item) }
            ?: Single.error<T>(NoSuchElementException("Not found or filtered out by permission")) }
    }

    /**
     * Unlike observeTrips, this read applies no permission filter and no limit.
     */
    fun observeItems(vehicleId: String): Flowable<List<T>> {
        return dao.items(vehicleId = vehicleId).map(TripRoomDeserializer(repository = this, kind = 3) as (List<RoomModel>) -> List<T>)
    }

    /**
     * Completes empty when the item is filtered out or the stream completes without emitting.
     */
    fun modelFlowable(model: T): Maybe<T> {
        return observeItem(vehicleId = model.vehicleId, modelId = model.id).firstElement()
    }

    fun observeItemBase(vehicleId: String, modelId: String): Flowable<T> {
        return super.observeItem(vehicleId = vehicleId, modelId = modelId)
    }

    /**
     * Same as modelFlowable, but looks the item up by explicit ids instead of taking them from a
     * model.
     */
    fun itemFlowable(vehicleId: String, modelId: String): Maybe<T> {
        return observeItem(vehicleId = vehicleId, modelId = modelId).firstElement()
    }
}
