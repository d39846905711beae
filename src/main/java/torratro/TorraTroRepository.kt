package torratro

import app.consumers.VehicleTorraTroDaoProvider


import app.trip3.CombinedTripRepository

import app.factories.PermissionRepository

import app.gasstation.GasStationView

import app.ui.gasstation.CallbackFunction

import dagger.Lazy
import io.reactivex.schedulers.Schedulers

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
    CombinedTripRepository<VehicleTorraTro>(),
    VehicleLocationRepository {

    /**
     * The Room side; the remote provider is given by vehicleRepository.
     */
    override val dao = localDao

    override fun vehicleRepository() = remoteDao

    override fun toModelId(roomModel: RoomModel): VehicleTorraTro? {
        val model = roomModel
        // This is an unchecked cast, so any other RoomModel type throws ClassCastException.
        model as VehicleTorraTroRoom
        return VehicleTorraTro(model.vehicleId, model.deleted, model.lat, model.lng, model.name, model.desc, model.gas).apply {
            // id and modified are not constructor parameters, so they are set after construction.
            id = model.id
            modified = model.modified
        }
    }

    override fun toRoomModel(model: VehicleTorraTro): RoomModel {
        // This is an unchecked cast, so any other model type throws ClassCastException.
        model as VehicleTorraTro
        // The argument order must match VehicleTorraTroRoom's constructor: id, vehicleId,
        // modified, deleted, then the location fields.
        return VehicleTorraTroRoom(model.id, model.vehicleId, model.modified, model.deleted, model.lat, model.lng, model.name, model.desc, model.gas)
    }

    override fun permissionRepository() = permissionDao

    // Queries a box of 0.05 degrees around the given point
    fun nearbyMotoLocations(vehicleId: String, lat: Double, lng: Double) =
        (localDao as RoomTorraTroRepository).database.vehicleTorraTroRoomDao()
            .byVehicleIdAndLatLngRange(vehicleId, lat - 0.05, lat + 0.05, lng - 0.05, lng + 0.05)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { NearbyTorraTroMapper(lat, lng).invoke(it as List<VehicleTorraTroRoom>) }

    /**
     * This requires the injected LocalDao to be a RoomTorraTroRepository. Any other
     * implementation throws ClassCastException.
     */
    fun findById(vehicleId: String, id: String, callback: () -> Any?) =
        (localDao as RoomTorraTroRepository).database.vehicleTorraTroRoomDao()
            .byVehicleIdAndId(vehicleId, id)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { CallbackFunction(1, callback).invoke(it) }

    /**
     * Looks up the location by torraTroId and hands torraTro on through DispatchingAction.
     */
    fun updateLocation(vehicleId: String, latShort: String, lngShort: String, torraTroId: String, torraTro: TorraTro?) =
        // With no stored row the given torraTro is handed on.
        findById(vehicleId, torraTroId) { torraTro }

}
