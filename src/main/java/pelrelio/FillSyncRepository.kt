/*
 * Links fills in local Room storage with a Firebase remote for a shared repository base. Each
 * local row holds a fill's id, vehicle id and modified time beside its full Gson JSON. Remote
 * reads are chosen per vehicle from the `last` value.
 */
package pelrelio

import io.reactivex.Flowable
import io.reactivex.Observable
import com.google.gson.Gson
import app.repository.BaseRepository
import app.dal.fill.FillEntry
import app.trip3.RoomDao
import app.firebase.FirebaseEndpoint
import remote.FillRemoteDao
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.fill.FillRoom
import pl.taltaza.motolog.common.model.fill.Fill

class FillSyncRepository @Inject constructor(
    private val localDao: FillEntry,
    private val firebaseEndpoint: FirebaseEndpoint,
    private val fillRemoteDao: FillRemoteDao,
    private val gson : Gson
) : BaseRepository<Fill>() {
    override fun getLocalDao(): RoomDao<Fill> = localDao

    override fun toRoomModel(model: Fill): RoomModel {
        // The whole fill is kept as JSON next to its three key columns.
        return FillRoom(model.id, model.vehicleId, model.modified, gson.toJson(model))
    }

    override fun createRemote(vehicleId: String): Flowable<*> {
        // Only the vehicle id is set on the fill handed to the remote dao
        val emptyFill = Fill()
        emptyFill.vehicleId = vehicleId
        return fillRemoteDao.observeModelFlowable(emptyFill)
    }

    override fun observeRemote(vehicleId: String, last: Long): Observable<Map<String, Fill>> {
        // A negative value means no starting point is given
        val fillsMapObservable: Observable<Map<String, Fill>> = when {
            // For example, last = -1 observes all fills, while last = 0 or more uses
            // observeFillsFrom. Both calls pass "modified" with its quotes kept inside the string.
            last <0 -> firebaseEndpoint.observeFills(vehicleId, "\"modified\"")
            else -> firebaseEndpoint.observeFillsFrom(vehicleId, last, "\"modified\"")
        }

        return fillsMapObservable
    }
}
