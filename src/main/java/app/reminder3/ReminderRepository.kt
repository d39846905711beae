package app.reminder3

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import pl.taltaza.motolog.common.model.reminder.Reminder

/**
 * The reminders of the user's vehicles: stored in Room, written through to the remote database, read
 * with the vehicle's permissions applied (CombinedTripRepository gives these members).
 */
interface ReminderRepository {
    fun save(model: Reminder): Completable
    fun saveAll(models: List<Reminder>): Completable
    /** Deletes the reminder locally, then remotely. */
    fun observeSources(model: Reminder): Completable
    fun observeTrips(vehicleId: String, kind: Int?): Flowable<List<Reminder>>
    fun observeItems(vehicleId: String): Flowable<List<Reminder>>
    fun observeItem(vehicleId: String, modelId: String): Flowable<Reminder>
    fun observeItemSingle(vehicleId: String, modelId: String): Single<Reminder>
}
