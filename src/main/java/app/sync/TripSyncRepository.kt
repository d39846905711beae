package app.sync

import app.bill3.ItemMapper
import app.dispatch.TripDataSource
import app.firebase.FirebaseEndpoint
import app.repo.TripLocalDao
import app.repository.BaseRepository
import app.rx.ActivityStateStore
import app.trip3.RoomDao
import com.google.gson.Gson
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.trip.TripRoom
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId
import pl.taltaza.motolog.common.model.trip.Trip
import tripreport.ActionAdapter
import javax.inject.Inject

class TripSyncRepository @Inject constructor(
    val localDao: TripLocalDao,
    private val tripRemoteDao: TripDataSource,
    private val firebaseEndpoint: FirebaseEndpoint,
    private val gson: Gson
) : BaseRepository() {

    /**
     * The placeholder is a blank Trip that carries only the vehicle id. A null vehicleId is saved
     * as is.
     */
    override fun createRemotePlaceholder(vehicleId: String?) =
        tripRemoteDao.save(Trip().apply { this.vehicleId = vehicleId })

    override fun dao(): RoomDao {
        return localDao
    }

    override fun fetchRemoteChanges(vehicleId: String, lastSynced: Long): ActivityStateStore<Trip> {
        // A negative timestamp means nothing was synced yet, so everything is queried.
        val result = if (lastSynced < 0) {
            // Zero counts as a real sync time, so only negative values fetch everything. Both
            // branches pass the same quoted "modified" key.
            firebaseEndpoint.queryTrips(vehicleId, "\"modified\"")
        } else {
            firebaseEndpoint.queryTripsSince(vehicleId, lastSynced, "\"modified\"")
        }
        return ActivityStateStore(result, ActionAdapter(ItemMapper(2), 19), 2)
    }

    override fun toRoomModel(modelWithId: ModelWithIdAndVehicleId): RoomModel {
        // Any model that is not a Trip fails this cast. The whole trip is stored as JSON next to
        // its id, vehicle id and modified columns.
        val trip = modelWithId as Trip
        return TripRoom(trip.id, trip.vehicleId, trip.modified, gson.toJson(trip))
    }
}
