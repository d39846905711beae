package app.dal.fill

import app.factories.PermissionRepository
import app.trip3.CombinedTripRepository
import com.google.gson.Gson
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.fill.FillRoom
import pl.taltaza.motolog.common.model.fill.Fill
import remote.FillRemoteDao

/**
 * The fills of the user's vehicles: stored in Room (each fill as JSON beside its id, vehicle id and
 * modified time), written through to the remote database, read with the vehicle's permissions
 * applied (CombinedTripRepository gives save, observeTrips, observeItem...).
 */
class FillRepository @Inject constructor(
    override val dao: FillEntry,
    private val remoteDao: FillRemoteDao,
    private val permissionDao: PermissionRepository,
    private val gson: Gson
) : CombinedTripRepository<Fill>(), FillCollection {

    override fun toModelId(roomModel: RoomModel): Fill? = gson.fromJson((roomModel as FillRoom).data, Fill::class.java)

    override fun toRoomModel(model: Fill): RoomModel = FillRoom(model.id, model.vehicleId, model.modified, gson.toJson(model))

    override fun vehicleRepository() = remoteDao

    override fun permissionRepository() = permissionDao
}
