package torratro

import app.consumers.VehicleTorraTroDaoProvider

import app.callbacks2.DispatchingAction

import app.trip3.CombinedTripRepository

import app.factories.PermissionRepository

import app.gasstation.GasStationView

import app.ui.gasstation.CallbackFunction

import dagger.Lazy

import javax.inject.Inject

import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoom
import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoomDao
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro

class TorraTroRepository @Inject constructor(
    private val localDao: LocalDao,
    private val remoteDao: VehicleTorraTroDaoProvider,
    private val permissionDao: PermissionRepository,
    private val torraTroPropRepLazy: Lazy<GasStationView>
) :
    CombinedTripRepository<VehicleTorraTro, VehicleTorraTroRoom, VehicleTorraTroRoomDao, VehicleTorraTroDaoProvider>(),
    VehicleLocationRepository {

    /**
     * The remote provider is exposed as dao. The base class gets the Room side from getRoomDao.
     */
    override val dao = remoteDao

    override fun toModel(model: RoomModel): VehicleTorraTro {
        // This is an unchecked cast, so any other RoomModel type throws ClassCastException.
        model as VehicleTorraTroRoom
        return VehicleTorraTro(model.vehicleId, model.deleted, model.lat, model.lng, model.name, model.desc, model.gas).apply {
            // id and modified are not constructor parameters, so they are set after construction.
            id = model.id
            modified = model.modified
        }
    }

    override fun toRoom(model: ModelWithIdAndVehicleId): RoomModel {
        // This is an unchecked cast, so any other model type throws ClassCastException.
        model as VehicleTorraTro
        // The argument order must match VehicleTorraTroRoom's constructor: id, vehicleId,
        // modified, deleted, then the location fields.
        return VehicleTorraTroRoom(model.id, model.vehicleId, model.modified, model.deleted, model.lat, model.lng, model.name, model.desc, model.gas)
    }

    override fun getRoomDao() = localDao

    override fun getPermissions() = permissionDao

    // Queries a box of 0.05 degrees around the given point
    fun nearbyMotoLocations(vehicleId: String, lat: Double, lng: Double) =
        (localDao as RoomTorraTroRepository).database.vehicleTorraTroRoomDao()
            .byVehicleIdAndLatLngRange(vehicleId, lat - 0.05, lat + 0.05, lng - 0.05, lng + 0.05)
            .G(r5.a_2.c)
            .G(r5.a_2.c)
            .A(NearbyTorraTroMapper(lat, lng))

    /**
     * This requires the injected LocalDao to be a RoomTorraTroRepository. Any other
     * implementation throws ClassCastException.
     */
    fun findById(vehicleId: String, id: String, callback: H5.a_2?) =
        (localDao as RoomTorraTroRepository).database.vehicleTorraTroRoomDao()
            .byVehicleIdAndId(vehicleId, id)
            .G(r5.a_2.c)
            .G(r5.a_2.c)
            .A(CallbackFunction(1, callback))

    /**
     * Looks up the location by torraTroId and hands torraTro on through DispatchingAction.
     */
    fun updateLocation(vehicleId: String, latShort: String, lngShort: String, torraTroId: String, torraTro: TorraTro?) =
        findById(vehicleId, torraTroId, DispatchingAction(torraTro, 4))

}
