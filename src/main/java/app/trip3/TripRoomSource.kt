package app.trip3

import app.factories.PermissionRepository
import app.user.identity.VehicleModelRepository
import io.reactivex.Flowable
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

/**
 * What a Room-backed repository of one kind of record (T) gives BaseTripRepository: its Room rows,
 * the conversion between model and row, the remote repository the records are written through and
 * the permissions that filter what is read.
 */
interface TripRoomSource<T : ModelWithIdAndVehicleId> {
    val dao: RoomDao<T>
    fun toRoomModel(model: T): RoomModel
    /** The model stored in the row, or null when the row cannot be read. */
    fun toModelId(roomModel: RoomModel): T?
    fun vehicleRepository(): VehicleModelRepository
    fun permissionRepository(): PermissionRepository
    fun observeTrips(vehicleId: String, kind: Int?): Flowable<List<T>>
}
