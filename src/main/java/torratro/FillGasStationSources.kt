package torratro

import app.consumers.TorraTroPropStore
import app.location3.StaticTorraTroRoom
import app.ui.gasstation.GasStationItem
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import locationprops.TorraTroPropRep
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro
import vehiclelocation.VehicleMotoLocationRep

/*
 * The gas station sources FillEditPresenter injects (no class of the tree implemented these
 * interfaces), each over the store the tree has for it.
 */

/** The shared stations cached in Room, within the 0.05 degree box TorraTroRepository also uses. */
class StaticTorraTroRoomSource @Inject constructor(val database: RoomDatabaseImpl) : StaticTorraTroDao {
    override fun findNearby(location: LatLng): Single<List<GasStationItem>> =
        (database.staticTorraTroRoomDao().all() as Maybe<*>)
            .map { rows -> (rows as List<*>).filterIsInstance<StaticTorraTroRoom>() }
            .toSingle(emptyList<StaticTorraTroRoom>())
            .subscribeOn(Schedulers.io())
            .map { rows ->
                rows.filter { Math.abs(it.lat - location.latitude) <= 0.05 && Math.abs(it.lng - location.longitude) <= 0.05 }
                    .map { GasStationItem("", TorraTro(it.id, it.lat, it.lng, it.name, it.desc, it.gas), null) }
            }
}

/** The vehicles' station properties, from their stores. */
class TorraTroPropSource @Inject constructor(val store: TorraTroPropStore) : TorraTroPropRep {
    override fun observe(vehicleIds: List<String>): Flowable<List<TorraTroProp>> =
        if (vehicleIds.isEmpty()) Flowable.just(emptyList())
        else Flowable.combineLatest(vehicleIds.map { id ->
            store.observeValueFlowable(TorraTroProp().apply { vehicleId = id })
        }) { lists -> lists.flatMap { (it as List<*>).filterIsInstance<TorraTroProp>() } }
}

/** The stations a vehicle used, from its gas station repository. */
class VehicleTorraTroSource @Inject constructor(val repository: VehicleLocationRepository) : VehicleMotoLocationRep {
    private fun item(station: VehicleTorraTro) =
        GasStationItem("", TorraTro(station.id, station.lat, station.lng, station.name, station.desc, station.gas), null)

    override fun findItem(vehicleId: String, torraTro: TorraTro): Single<GasStationItem> =
        repository.observeItemSingle(vehicleId, torraTro.id).map { item(it) }

    override fun observe(vehicleId: String): Flowable<List<GasStationItem>> =
        repository.observeItems(vehicleId).map { list -> list.map { item(it) } }
}
