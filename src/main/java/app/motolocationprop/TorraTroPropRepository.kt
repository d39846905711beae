package app.motolocationprop

import app.consumers.TorraTroPropStore
import app.factories.PermissionRepository
import app.gasstation.GasStationView
import app.gasstation.TorraTroPropLocalStore
import app.trip3.CombinedTripRepository
import com.google.gson.Gson
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp

/**
 * The gas stations' per-vehicle properties (GasStationRepository and TorraTroRepository ask
 * for it), kept as FillRepository keeps fills: Room rows holding the model as JSON, written through
 * to the remote store, read with the vehicle's permissions.
 */
class TorraTroPropRepository @Inject constructor(
    override val dao: TorraTroPropLocalStore,
    private val remoteDao: TorraTroPropStore,
    private val permissionDao: PermissionRepository,
    private val gson: Gson
) : CombinedTripRepository<TorraTroProp>(), GasStationView {

    override fun toModelId(roomModel: RoomModel): TorraTroProp? = gson.fromJson((roomModel as TorraTroPropRoom).data, TorraTroProp::class.java)

    override fun toRoomModel(model: TorraTroProp): RoomModel = TorraTroPropRoom(model.id, model.vehicleId, model.modified, gson.toJson(model))

    override fun vehicleRepository() = remoteDao

    override fun permissionRepository() = permissionDao
}
