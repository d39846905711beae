package app.sync

import io.reactivex.Flowable
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModifiedDao

/**
 * The sync watermark of a vehicle's records of one type: the stored modified time, or -1 when the
 * type was never synced for the vehicle.
 */
fun SyncModifiedDao.maxModifiedFlowable(vehicleId: String, entityType: String): Flowable<Long> =
    (modifiedList(vehicleId, entityType) as Flowable<List<Long?>>)
        .map { list -> list.filterNotNull().maxOrNull() ?: -1L }
