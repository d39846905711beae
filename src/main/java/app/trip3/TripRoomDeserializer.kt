/*
 * Turns room rows into models through repository.toModelId, and kind selects the shape of the
 * result. The repositories use it as the function in map or flatMap and cast the untyped result
 * back. When a row cannot be converted, each kind treats the failure differently.
 */
package app.trip3

import io.reactivex.Flowable
import io.reactivex.Single
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

// kind 0 and 1 convert a single room row, kind 2 and above convert a list of room rows
internal class TripRoomDeserializer(
    private val repository: CombinedTripRepository<*>,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val repository = repository
        return when (kind) {
            // A row that cannot be converted makes the Single fail, so the caller receives an
            // error.
            0 -> {
                val tripRoom: RoomModel = o as RoomModel
                repository.toModelId(roomModel = tripRoom)
                    ?.let { Single.just<Any>(it) }
                    ?: Single.error<Any>(IllegalStateException("Failed to deserialize TripRoom"))
            }

            // A row that cannot be converted yields an empty Flowable, so the flatMap skips that
            // emission without failing.
            1 -> {
                val tripRoom: RoomModel = o as RoomModel
                repository.toModelId(roomModel = tripRoom)
                    ?.let { Flowable.just<Any>(it) }
                    ?: Flowable.empty<Any>()
            }
            // Rows that cannot be converted are dropped, so the list can be shorter than the
            // input, and it is empty for empty input.
            2 -> {
                val tripRoomList: List<RoomModel> = o as List<RoomModel>
                val models: MutableList<ModelWithIdAndVehicleId> = ArrayList()
                val iterator: Iterator<RoomModel> = tripRoomList.iterator()
                while (iterator.hasNext()) {
                    val model = repository.toModelId(roomModel = iterator.next())
                    if (model != null) {
                        models.add(model)
                    }
                }
                return models
            }
            else -> {
                // This branch does the same as kind 2 and covers every other kind value.
                val tripRoomList: List<RoomModel> = o as List<RoomModel>
                val models: MutableList<ModelWithIdAndVehicleId> = ArrayList()
                val iterator: Iterator<RoomModel> = tripRoomList.iterator()
                while (iterator.hasNext()) {
                    val model = repository.toModelId(roomModel = iterator.next())
                    if (model != null) {
                        models.add(model)
                    }
                }
                return models
            }
        }
    }
}
