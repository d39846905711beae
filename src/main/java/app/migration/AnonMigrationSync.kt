package app.migration

import app.user2.AuthStateHolder
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import app.repo.TripRepository
import vehicle.VehicleRepository

/**
 * Moves trips, coordinates and attachments cached while the user was anonymous over to the current user.
 */
class AnonMigrationSync @Inject constructor(
        private val migrationCache: MigrationCache,
        private val vehicleDao: VehicleRepository,
        private val tripRepository: TripRepository,
        private val roomDatabase: RoomDatabaseImpl,
        private val appUserProvider: AuthStateHolder) {

    /**
     * Synchronized so two concurrent callers cannot both see hasPending as true and queue the same
     * cached records twice.
     */
    @Synchronized
    fun migrate() {
        migrationCache.apply {
            if (hasPending) {
                tripUploads.forEach { trip ->
                    trip.userId = appUserProvider.currentUser.userId
                    // Each save runs on the io scheduler, so migrate() returns before trips
                    // and coordinates are written.
                    Observable
                            .just(Any())
                            .subscribeOn(Schedulers.io())
                            .subscribe({ tripRepository.save(trip).subscribe({ }, { hasPending = true }) },
                                    { hasPending = true })
                }
                coordUploads.forEach { coord ->
                    Observable
                            .just(Any())
                            .subscribeOn(Schedulers.io())
                            .subscribe({
                                roomDatabase.tripCoordDao().insert(coord)
                            }, { hasPending = true })
                }
                // Attachments are inserted on the calling thread, unlike trips and coordinates.
                attachmentUploads.forEach { attachment ->
                    roomDatabase.localAttachmentDao().insert(attachment)
                }
                // Cleared once every write is queued, so later calls do nothing until hasPending
                // is set again, which happens when a queued write fails.
                hasPending = false
            }
        }
    }
}
