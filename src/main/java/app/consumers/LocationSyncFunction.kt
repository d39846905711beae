/*
 * Resolves gas-station locations for one vehicle and path, with behaviour chosen by kind. Kinds 0
 * and 1 write a single item or a list into the repository cache and return Unit. Any other kind
 * takes locally stored rows and returns them as a Maybe. When there are no rows, it instead reads
 * the gas_station node from Firebase once and passes the mapped result to a new instance with kind
 * 1, which caches it.
 */
package app.consumers

import app.location3.StaticLocationRoom
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.common.model.gasstation.TorraTro

class LocationSyncFunction(private val repository: GasStationRepository, private val vehicleId: String,
                           private val path: String, private val kind: Int) : (Any) -> Any, Any() {
    override operator fun invoke(input: Any) : Any {
        when (kind) {
            0 -> {
                repository.cacheStations(vehicleId, path, listOf(input as TorraTro))
                return Unit
            }
            1 -> {
                repository.cacheStations(vehicleId, path, input as List<TorraTro>)
                return Unit
            }
            else -> {
                val torraTroRoomStaticList = input as List<StaticLocationRoom>
                if (torraTroRoomStaticList.isEmpty()) {
                    // Nothing stored locally: load the stations once from Firebase and cache them.
                    val reference = repository.firebaseDatabase.get().getReference("gas_station").child(vehicleId).child(path)
                    return RxFirebaseDatabase.observeSingleValueEvent(reference)
                            .subscribeOn(Schedulers.io())
                            .map(SamAdapter(9, LocationMappers(7)))
                            .doOnSuccess(SamAdapter(5, LocationSyncFunction(repository, vehicleId, path, 1)))
                } else {
                    // A row whose lat and lng are both exactly 0.0 is dropped, so every remaining
                    // row is copied into a TorraTro.
                    return torraTroRoomStaticList
                            .filter { roomLocation -> !(roomLocation.lat == 0.0 && roomLocation.lng == 0.0) }
                            .map { TorraTro(it.id, it.lat, it.lng, it.name, it.desc, it.gas) }
                            .let { Maybe.just(it) }
                }
            }
        }
    }

}
