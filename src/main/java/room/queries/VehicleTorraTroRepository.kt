/*
 * Fits one vehicle's saved places into BaseRepository's sync. It supplies the Room DAO, the
 * conversion of a place into its Room row, a remote stream built from a place that carries only
 * the vehicle id, and the remote query for changed places.
 */
package room.queries

import app.consumers.VehicleTorraTroDaoProvider
import app.firebase.FirebaseEndpoint
import app.repository.BaseRepository
import app.trip3.RoomDao
import io.reactivex.Flowable
import io.reactivex.Observable
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoom
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro
import torratro.LocalDao

/**
 * Syncs the saved places of each vehicle (vehicle_moto_location) from the remote database into
 * Room.
 */
class VehicleTorraTroRepository @Inject constructor(
    private val localDao: LocalDao,
    private val firebaseEndpoint: FirebaseEndpoint,
    private val remoteDao: VehicleTorraTroDaoProvider
) : BaseRepository<VehicleTorraTro>() {

    override fun getLocalDao(): RoomDao<VehicleTorraTro> = localDao

    /**
     * The fields are passed by position, so this order must match VehicleTorraTroRoom's
     * constructor.
     */
    override fun toRoomModel(model: VehicleTorraTro): RoomModel =
        VehicleTorraTroRoom(model.id, model.vehicleId, model.modified, model.deleted, model.lat, model.lng, model.name, model.desc, model.gas)

    override fun createRemote(vehicleId: String): Flowable<*> =
        remoteDao.observeModelFlowable(VehicleTorraTro().apply { this.vehicleId = vehicleId })

    /**
     * A negative lastSync means the vehicle was never synced, so every place ordered by modified
     * is fetched; otherwise only places changed since lastSync are fetched. The order key is
     * passed with its quotes included.
     */
    override fun observeRemote(vehicleId: String, lastSync: Long): Observable<Map<String, VehicleTorraTro>> =
        if (lastSync < 0) firebaseEndpoint.observeVehicleTorraTros(vehicleId, "\"modified\"")
        else firebaseEndpoint.observeVehicleTorraTrosSince(vehicleId, lastSync, "\"modified\"")
}
