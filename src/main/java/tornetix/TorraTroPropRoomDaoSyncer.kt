/*
 * Plugs one model type into BaseRepository's sync by supplying the local Room DAO, the conversion
 * from model to Room row, and two kinds of remote stream per vehicle.
 */
package tornetix

import app.consumers.TorraTroPropStore
import app.firebase.FirebaseEndpoint
import app.gasstation.TorraTroPropLocalStore
import app.repository.BaseRepository
import app.trip3.RoomDao
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.Observable
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp

/**
 * Syncs the properties of each vehicle's saved places (vehicle_gas_station_prop) from the remote
 * database into Room, each kept as JSON beside its id, vehicle id and modified time.
 */
class TorraTroPropRoomDaoSyncer @Inject constructor(
    private val localDao: TorraTroPropLocalStore,
    private val firebaseEndpoint: FirebaseEndpoint,
    private val remoteDao: TorraTroPropStore,
    private val gson: Gson
) : BaseRepository<TorraTroProp>() {

    override fun getLocalDao(): RoomDao<TorraTroProp> = localDao

    override fun toRoomModel(model: TorraTroProp): RoomModel = TorraTroPropRoom(model.id, model.vehicleId, model.modified, gson.toJson(model))

    /**
     * A new TorraTroProp with only vehicleId set serves as the key that selects that vehicle's
     * remote stream.
     */
    override fun createRemote(vehicleId: String): Flowable<*> =
        remoteDao.observeModelFlowable(TorraTroProp().apply { this.vehicleId = vehicleId })

    /**
     * A negative lastSync reads all of the vehicle's props, and any other value reads only those
     * since that time: -1 calls observeTorraTroProps, while 1000 calls
     * observeTorraTroPropsSince(vehicleId, 1000, ...). Both pass the quoted field name "modified".
     */
    override fun observeRemote(vehicleId: String, lastSync: Long): Observable<Map<String, TorraTroProp>> =
        if (lastSync < 0) firebaseEndpoint.observeTorraTroProps(vehicleId, "\"modified\"")
        else firebaseEndpoint.observeTorraTroPropsSince(vehicleId, lastSync, "\"modified\"")
}
