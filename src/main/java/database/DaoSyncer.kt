package database

import androidx.work.ListenableWorker
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

/**
 * Brings one kind of record (M) of a vehicle from the remote database into Room.
 */
interface DaoSyncer<M : ModelWithIdAndVehicleId> {

    /** Syncs one vehicle; the SyncWork of this kind runs it under its unique work key. */
    fun sync(userId: String, vehicleId: String, workKey: String): Single<ListenableWorker.Result>

    /** Syncs one vehicle now. */
    fun sync(vehicleId: String): Completable

    /** Syncs each of these vehicles in turn and emits the ids once all are done. */
    fun syncVehicles(vehicleIds: List<String>): Flowable<List<String>>
}
