/*
 * Adapts the generic repository to bills. It supplies the local bill data source and a remote
 * flowable seeded with an empty bill that carries only the vehicle id. It also supplies an
 * endpoint stream of changes keyed on the modified field, a Room row built from the bill's key
 * fields plus its Gson JSON, and a sync gate based on the current user's role.
 */
package app.bill2

import app.bill.BillDataSource
import app.firebase.FirebaseEndpoint
import app.remote.BillRemoteDao
import app.repository.BaseRepository
import app.trip3.RoomDao
import app.userroles.VehicleRolesViewModel
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.bill.BillRoom
import pl.taltaza.motolog.common.model.bill.Bill

class BillRepository @Inject constructor(
    private val localDao: BillDataSource,
    private val billRemoteDao: BillRemoteDao,
    private val firebaseEndpoint: FirebaseEndpoint,
    private val userRoleDao: VehicleRolesViewModel,
    private val gson: Gson
) : BaseRepository<Bill>() {

    override fun createRemote(vehicleId: String): Flowable<*> {
        val item = Bill()
        item.vehicleId = vehicleId
        return billRemoteDao.observeModelFlowable(item)
    }
    
    override fun observeRemote(vehicleId: String, lastSync: Long): Observable<Map<String, Bill>> {
        // A negative lastSync asks for every bill. Zero or more asks only for changes since that
        // value. The field name is passed with its JSON quotes included.
        return if (lastSync < 0) {
            firebaseEndpoint.observeModified(vehicleId, "\"modified\"")
        } else {
            firebaseEndpoint.observeModifiedSince(vehicleId, lastSync, "\"modified\"")
        }
    }

    override fun getLocalDao(): RoomDao<Bill> {
        return localDao
    }

    override fun toRoomModel(model: Bill): RoomModel {
        // Only id, vehicle id and modified time become columns; the whole bill is also stored as a
        // JSON string beside them.
        return BillRoom(model.id, model.vehicleId, model.modified, gson.toJson(model))
    }

    // Bills are synced for users whose role gives the bill main access.
    override fun observeSyncAllowed(): Single<Boolean> {
        // If the role stream completes without emitting, first(false) makes the result false, so
        // nothing syncs.
        return userRoleDao.getCurrentUserRole().map { it.hasBillMainAccess }.first(false)
    }
}
