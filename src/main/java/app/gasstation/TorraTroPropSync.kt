/*
 * Synchronizes a vehicle's location property records between local Room storage and a remote store
 * through the combined repository base, which gets its DAOs and both conversions from the
 * overrides here. A stored record keeps the id, vehicle id and modified time as columns and the
 * rest of the model in a data field. uploadRevision acts only on revision ids. setFavorite reads
 * the stored record for a location and hands it to callbacks built around a caller-supplied
 * modifier.
 */
package app.gasstation

import app.adapters.ListHolder
import app.consumers.TorraTroPropStore
import app.consumers.NumberFormatter
import app.details.DetailsCallback
import app.fuel2.CompositeLambda
import app.lambdas.LifecycleResumeCallback
import app.callbacks2.SwitchingSupplier
import app.permission.PermissionUtils
import app.remote.RemoteDao
import app.trip3.CombinedTripRepository
import app.trip3.RoomDao
import app.rx.ConsumerAdapter
import app.text.RegexPatterns
import javax.inject.Inject
import torratro.VehicleLocationRepository
import torratro.VehicleLocationRepositoryImpl
import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp

class TorraTroPropSync @Inject constructor(
    private val permissionDao: PermissionUtils,
    private val localDao: TorraTroPropLocalStore,
    private val remoteDao: TorraTroPropStore,
    private val gson: S3.f,
    private val vehicleTorraTroRep: VehicleLocationRepository,
    val latLngShortener: NumberFormatter,
    val regexPatterns: RegexPatterns
) : CombinedTripRepository<TorraTroProp, TorraTroPropRoom, TorraTroPropLocalStore, TorraTroPropStore>(),
    TorraTroView {
    override fun getPermissionDao(): PermissionUtils = permissionDao
    override fun getLocalDao(): RoomDao<TorraTroPropRoom> = localDao
    override fun getRemoteDao(): RemoteDao = remoteDao
    /**
     * The return type is nullable, so a data field that yields no model comes back as null and
     * must be handled by the caller.
     */
    override fun fromRoom(roomModel: TorraTroPropRoom): TorraTroProp? = gson.b(TorraTroProp::class.java, roomModel.data)
    /**
     * id, vehicleId and modified are copied to their own columns, so lookups by vehicle and
     * modified time work without reading the data field.
     */
    override fun toRoom(model: TorraTroProp): TorraTroPropRoom = TorraTroPropRoom(model.id, model.vehicleId, model.modified, gson.h(model))

    fun uploadRevision(vehicleId: String, location: TorraTro, torraTroProp: TorraTroProp) {

        // Only ids that match the configured pattern or start with rev_ are processed; for any
        // other id the method does nothing.
        if (regexPatterns.matcher.value.matches(torraTroProp.id) || torraTroProp.id.startsWith("rev_")) {
            // The cast requires the concrete repository implementation; any other
            // VehicleLocationRepository throws ClassCastException.
            val locations = (vehicleTorraTroRep as VehicleLocationRepositoryImpl)
                .findById(vehicleId, torraTroProp.id, SwitchingSupplier(22))
            c5.D_2(locations)
                .i(ListHolder(LifecycleResumeCallback(this, vehicleId, location, 18), 15))
                .c(ConsumerAdapter(DetailsCallback(29)), ListHolder(SwitchFunction(0), 16))
        }
    }

    fun setFavorite(vehicleId: String, torraTro: TorraTro, favModFunction: Function1<TorraTroProp, TorraTroProp>) {
        // Builds a fresh record holding only the vehicle id and the location's id; it goes to the
        // second callback, while favModFunction goes to the first.
        val instance = TorraTroProp(vehicleId).apply {
            id = torraTro.id
        }

        itemSingle(vehicleId, torraTro.id)
            .k(r5.a_2.c)
            .h(ListHolder(CompositeLambda(favModFunction, this, torraTro, vehicleId), 17), ListHolder(CompositeLambda(instance, this, vehicleId, torraTro, 5), 18))
    }
}
