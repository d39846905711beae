package app.trip3

import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

abstract class BaseTripRepository<T : ModelWithIdAndVehicleId> : TripRoomSource<T> {

    // The Firebase write runs in the background; the returned Completable covers the local save only.
    open fun save(model: T): Completable {
        val vehicleRepository = vehicleRepository()
        vehicleRepository.modelMapper().toMap2(model = model).let { values ->
            RxFirebaseDatabase.updateChildren(
                vehicleRepository.firebaseDatabase.getReference(),
                values
            ).subscribe({}, { it.printStackTrace() })
        }
        return dao.saveAll(listOf(toRoomModel(model = stamped(model))))
    }

    /**
     * The local copy gets the times the remote side stamps on the write (ServerValue.TIMESTAMP for a new record's
     * created, always for modified), so a record has its dates before a sync brings the remote ones, and also where
     * its kind is not synced. Called after the remote map is made, which still reads a new record as new.
     */
    private fun stamped(model: T): T = model.apply {
        val now = System.currentTimeMillis()
        if (createdInvalid) created = now
        modified = now
    }

    open fun saveAll(models: List<T>): Completable {
        val vehicleRepository = vehicleRepository()
        // All models go into one map so Firebase gets a single multi-path update. When two models
        // produce the same key, the later one wins.
        val children = mutableMapOf<String, Any?>()
        models.forEach {
            children.putAll(vehicleRepository.modelMapper().toMap2(it))
        }
        RxFirebaseDatabase
            .updateChildren(vehicleRepository.firebaseDatabase.getReference(), children)
            .subscribe({}, { it.printStackTrace() })
        // As in save, the returned Completable covers only the local save.
        return dao.saveAll(
            models.map { model ->
                toRoomModel(model = stamped(model))
            }
        )
    }

    open fun observeSources(model: T): Completable {
        // The local delete runs first. concat subscribes to the Firebase delete only after it
        // completes, so a local failure skips the remote delete.
        return Completable.concat(
            listOf(
                dao.deleteAll(listOf(toRoomModel(model = model))),
                vehicleRepository().deleteModel(model)
            )
        )
    }

    open fun observeItem(vehicleId: String, modelId: String): Flowable<T> {
        // The cast throws ClassCastException unless this is a CombinedTripRepository. Kind 1 skips
        // rows that fail to convert instead of ending the stream.
        return dao
            .item(vehicleId = vehicleId, id = modelId)
            .flatMap { TripRoomDeserializer(repository = this as CombinedTripRepository<*>, kind = 1).invoke(it) as Flowable<T> }
    }

    open fun observeItemSingle(vehicleId: String, modelId: String): Single<T> {
        // Kind 0 makes the Single fail when the row cannot be converted.
        return dao
            .itemSingle(vehicleId = vehicleId, id = modelId)
            .flatMap { TripRoomDeserializer(repository = this as CombinedTripRepository<*>, kind = 0).invoke(it) as Single<T> }
    }

    override fun observeTrips(vehicleId: String, kind: Int?): Flowable<List<T>> {
        // A null limit lists every record of the vehicle, otherwise only the most recently
        // modified ones, up to the limit.
        val observable = if (kind != null) dao.itemsLimited(limit = kind, vehicleId = vehicleId)
        else dao.items(vehicleId)
        return observable.map { TripRoomsMapper(repository = this, kind = 1).invoke(it) as List<T> }
    }

}
