package torratro

import app.trip3.RoomDao
import io.reactivex.Completable
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro

/**
 * The Room rows of the vehicles' saved places (RoomTorraTroRepository); markModified moves the
 * sync watermark.
 */
interface LocalDao : RoomDao<VehicleTorraTro> {
    fun markModified(vehicleId: String, time: Long): Completable

    override fun insertSyncModified(vehicleId: String, max: Long): Completable = markModified(vehicleId, max)
}
