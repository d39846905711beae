/*
 * Serves as a map function over an untyped value, so callers must cast the result. The input must
 * match the kind: a model for kind 0, a list of room rows otherwise.
 */
package app.trip3

import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

// kind 0 saves a single model locally, any other kind maps a list of room rows to models
internal class TripRoomsMapper<T : ModelWithIdAndVehicleId>(
    private val repository: BaseTripRepository<T>,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // Returns the dao's Completable from saveAll, called with a one-element list.
            0 -> repository.dao.saveAll(listOf(repository.toRoomModel(model = o as T)))
            else -> {
                val tripRoomList: List<RoomModel> = o as List<RoomModel>
                val models: MutableList<T> = ArrayList<T>()
                val iterator: Iterator<RoomModel> = tripRoomList.iterator()
                // Rows for which toModelId returns null are left out.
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
