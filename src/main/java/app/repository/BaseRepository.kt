package app.repository

import androidx.work.ListenableWorker
import app.trip3.RoomDao
import database.DaoSyncer
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

/**
 * Syncs one kind of record of a vehicle from the remote database into Room: reads the records
 * modified since the vehicle's watermark (all of them before the first sync), stores them (records
 * marked deleted are removed), then moves the watermark to the newest modified time it stored.
 * Local changes reach the remote database when they are saved.
 */
abstract class BaseRepository<M : ModelWithIdAndVehicleId> : DaoSyncer<M> {

    abstract fun getLocalDao(): RoomDao<M>

    abstract fun toRoomModel(model: M): RoomModel

    /** The vehicle's remote records modified at or after lastSync (all when lastSync < 0), by id. */
    abstract fun observeRemote(vehicleId: String, lastSync: Long): Observable<Map<String, M>>

    /** The vehicle's remote records as they change: each emission starts a sync of the vehicle. */
    abstract fun createRemote(vehicleId: String): Flowable<*>

    /** Whether the current user's records of this kind are synced (some kinds need a role). */
    open fun observeSyncAllowed(): Single<Boolean> = Single.just(true)

    override fun sync(userId: String, vehicleId: String, workKey: String): Single<ListenableWorker.Result> =
        sync(vehicleId).toSingleDefault(ListenableWorker.Result.success())

    override fun sync(vehicleId: String): Completable {
        val dao = getLocalDao()
        return dao.maxModified(vehicleId).first(-1L)
            .flatMap { lastSync -> observeRemote(vehicleId, lastSync).first(emptyMap()) }
            .flatMapCompletable { remote -> store(dao, vehicleId, remote.values.toList()) }
    }

    /**
     * Follows each vehicle's remote records and syncs the vehicle on every change; emits the ids
     * after each sync. Emits nothing when the user's records of this kind are not synced.
     */
    override fun syncVehicles(vehicleIds: List<String>): Flowable<List<String>> =
        observeSyncAllowed().flatMapPublisher { allowed ->
            if (!allowed) Flowable.empty()
            else Flowable.merge(vehicleIds.map { vehicleId ->
                createRemote(vehicleId).concatMap { sync(vehicleId).andThen(Flowable.just(vehicleIds)) }
            })
        }

    private fun store(dao: RoomDao<M>, vehicleId: String, models: List<M>): Completable {
        if (models.isEmpty()) return Completable.complete()
        val (deleted, kept) = models.partition { it.deleted }
        return Completable.concat(
            listOf(
                if (kept.isEmpty()) Completable.complete() else dao.saveAll(kept.map { toRoomModel(it) }),
                if (deleted.isEmpty()) Completable.complete() else dao.deleteAll(deleted.map { toRoomModel(it) }),
                dao.insertSyncModified(vehicleId, models.maxOf { it.modified })
            )
        )
    }
}
