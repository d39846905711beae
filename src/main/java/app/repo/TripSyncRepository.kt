/*
 * Syncs trips between the Room table and the remote store through SyncRepository, with each trip
 * stored as JSON. observeSources clears the trip's coordinates before running the base step, and
 * loadTripTags exposes the trip tags. Each andThen step starts only after the previous one
 * completes, so an error in an early delete stops the rest of the chain.
 */
package app.repo

import app.json.JsonMapper
import app.mapping.IndexedMapper
import app.permissions.PermissionDao
import app.remote.TRemoteTripDao
import app.rxschedulers.WorkSchedulers
import app.sync.SyncRepository
import app.tags.TagCustomDao
import app.tripcoords.TripCoordsDao
import app.tripcoords.TripCoordsDaoImpl
import app.tripsync.DeleteRemoteTripCoords
import app.util.SelectorFunction
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.trip.TripRoom
import pl.taltaza.motolog.common.model.trip.Trip

internal class TripSyncRepository @Inject constructor(override val localDao: TripLocalDao,
                                                      override val remoteDao: TRemoteTripDao,
                                                      override val permissionDao: PermissionDao,
                                                      private val gson: JsonMapper,
                                                      private val tripCoordsDao: TripCoordsDao,
                                                      private val tagCustomDao: TagCustomDao) : SyncRepository<Trip, TripRoom>(), TripRepository {
    override fun fromRoom(room: TripRoom) = gson.fromJson(Trip::class.java, room.data)
    /**
     * id, vehicleId and modified are copied into columns, but fromRoom rebuilds the trip from the
     * JSON in data alone, so those columns never feed back into the model.
     */
    override fun toRoom(model: Trip) = TripRoom(
        model.id,
        model.vehicleId,
        model.modified,
        gson.toJson(model))

    // Removes the trip's coordinates locally and remotely before the trip itself.
    override fun observeSources(model: Trip) =
        (tripCoordsDao as TripCoordsDaoImpl).db.tripCoordDao().delete(model.vehicleId, model.id)
            .andThen(DeleteRemoteTripCoords(model.vehicleId, model.id, tripCoordsDao))
            .andThen(super.observeSources(model))
            .subscribeOn(WorkSchedulers.io)

    // Removes only the locally stored coordinates before the trip itself.
    fun deleteTripCoords(model: Trip) =
        (tripCoordsDao as TripCoordsDaoImpl).db.tripCoordDao().delete(model.vehicleId, model.id)
            .andThen(super.observeSources(model))
            .subscribeOn(WorkSchedulers.io)

    /**
     * Tags are read from the vehicle_trip_tag store, and each emission is mapped through
     * IndexedMapper.
     */
    fun loadTripTags() = tagCustomDao.observe("vehicle_trip_tag", SelectorFunction(9)).map(RxCallback(IndexedMapper(24), 2))
}
