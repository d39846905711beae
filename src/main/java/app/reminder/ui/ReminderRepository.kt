package app.reminder.ui

import app.firebase.FirebaseEndpoint
import app.reminder.ReminderMapper
import app.reminder3.ReminderDao
import app.repository.BaseRepository
import app.trip3.RoomDao
import app.userroles.VehicleRolesViewModel
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoom
import pl.taltaza.motolog.common.model.reminder.Reminder

class ReminderRepository @Inject constructor(
    private val localDao: ReminderDao,
    private val firebaseEndpoint: FirebaseEndpoint,
    private val reminderRemoteDao: ReminderMapper,
    private val userRoleDao: VehicleRolesViewModel,
    private val gson: Gson
): BaseRepository<Reminder>() {
    /**
     * The reminders of the vehicle as they change, read through a reminder that has only vehicleId set.
     */
    override fun createRemote(vehicleId: String): Flowable<*> =
        reminderRemoteDao.observeModelFlowable(Reminder().apply { this.vehicleId = vehicleId })

    /**
     * A negative modifiedSince fetches every reminder. Zero or any positive value is treated as a
     * cutoff. The order key is passed with its quotes already in place.
     */
    override fun observeRemote(vehicleId: String, modifiedSince: Long): Observable<Map<String, Reminder>> =
        if (modifiedSince < 0) firebaseEndpoint.getReminders(vehicleId, "\"modified\"")
        else firebaseEndpoint.getRemindersModifiedSince(vehicleId, modifiedSince, "\"modified\"")

    override fun getLocalDao(): RoomDao<Reminder> =
        localDao

    /**
     * id, vehicleId and modified are stored as their own fields, and the whole model is also
     * passed through gson.toJson.
     */
    override fun toRoomModel(model: Reminder): RoomModel = model.run {
        ReminderRoom(
            id,
            vehicleId,
            modified,
            gson.toJson(model)
        )
    }

    /**
     * Maps each role emission to its reminder access flag (BindingFactory kind 0).
     */
    override fun observeSyncAllowed(): Single<Boolean> =
        userRoleDao.getCurrentUserRole()
            .map { it.hasReminderMainAccess }
            .first(false)

}
