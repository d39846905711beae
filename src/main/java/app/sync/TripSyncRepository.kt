package app.sync

import app.dispatch.TripDataSource
import app.firebase.FirebaseEndpoint
import app.repo.TripLocalDao
import app.repository.BaseRepository
import io.reactivex.Flowable
import io.reactivex.Observable
import app.trip3.RoomDao
import com.google.gson.Gson
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.trip.TripRoom
import pl.taltaza.motolog.common.model.trip.Trip
import javax.inject.Inject

class TripSyncRepository @Inject constructor(
    val localDao: TripLocalDao,
    private val tripRemoteDao: TripDataSource,
    private val firebaseEndpoint: FirebaseEndpoint,
    private val gson: Gson
) : BaseRepository<Trip>() {

    /**
     * The trips of the vehicle as they change remotely, read through a blank Trip that carries
     * only the vehicle id.
     */
    override fun createRemote(vehicleId: String): Flowable<*> =
        tripRemoteDao.observeModelFlowable(Trip().apply { this.vehicleId = vehicleId })

    override fun getLocalDao(): RoomDao<Trip> {
        return localDao
    }

    override fun observeRemote(vehicleId: String, lastSynced: Long): Observable<Map<String, Trip>> {
        // A negative timestamp means nothing was synced yet, so everything is queried.
        val result = if (lastSynced < 0) {
            // Zero counts as a real sync time, so only negative values fetch everything. Both
            // branches pass the same quoted "modified" key.
            firebaseEndpoint.queryTrips(vehicleId, "\"modified\"")
        } else {
            firebaseEndpoint.queryTripsSince(vehicleId, lastSynced, "\"modified\"")
        }
        return result
    }

    override fun toRoomModel(modelWithId: Trip): RoomModel {
        // The whole trip is stored as JSON next to its id, vehicle id and modified columns.
        val trip = modelWithId
        return TripRoom(trip.id, trip.vehicleId, trip.modified, gson.toJson(trip))
    }
}
