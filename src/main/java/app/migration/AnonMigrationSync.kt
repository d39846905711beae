package app.migration

import app.di5.LazyInstances
import app.user2.AuthStateHolder
import com.google.firebase.firestore.GeoPoint
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import trip.TripRepository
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
                    trip.setUserId(appUserProvider.currentUser.userId)
                    // Each add runs on LazyInstances.tertiary, so migrate() returns before trips
                    // and coordinates are written.
                    Observable
                            .just(Any())
                            .subscribeOn(LazyInstances.tertiary)
                            .subscribe { tripRepository.add(trip, null) }
                }
                coordUploads.forEach { coord ->
                    Observable
                            .just(Any())
                            .subscribeOn(LazyInstances.tertiary)
                            .subscribe {
                                roomDatabase.roomTripCoordDao().add(coord.tripId, GeoPoint(coord.lat, coord.lon), coord.timestamp)
                            }
                }
                // Attachments are inserted on the calling thread, unlike trips and coordinates.
                attachmentUploads.forEach { attachment ->
                    roomDatabase.localAttachmentDao().insert(attachment)
                }
                // Cleared once every write is queued, so later calls do nothing until hasPending
                // is set again.
                hasPending = false
            }
        }
    }
}
