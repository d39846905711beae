package app.reminder.ui

import app.firebase.FirebaseEndpoint
import app.reminder.ReminderMapper
import app.reminder3.ReminderDao
import app.repository.BaseRepository
import app.rx.FunctionAdapter
import app.trip3.RoomDao
import app.userroles.VehicleRolesViewModel
import S3.f
import c5.F_2
import c5.T_2
import f5.G_2
import Q4.C_2
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoom
import pl.taltaza.motolog.common.model.reminder.Reminder

class ReminderRepository @Inject constructor(
    private val localDao: ReminderDao,
    private val firebaseEndpoint: FirebaseEndpoint,
    private val reminderRemoteDao: ReminderMapper,
    private val userRoleDao: VehicleRolesViewModel,
    private val gson: f
): BaseRepository<Reminder, ReminderRoom, String>() {
    /**
     * The new reminder has only vehicleId set. A null vehicleId is passed on unchanged.
     */
    override fun createReminder(vehicleId: String?): T_2 =
        reminderRemoteDao.create(Reminder().apply { this.vehicleId = vehicleId })

    /**
     * A negative modifiedSince fetches every reminder. Zero or any positive value is treated as a
     * cutoff. The order key is passed with its quotes already in place.
     */
    override fun fetchModifiedReminders(vehicleId: String, modifiedSince: Long): G_2 =
        G_2(
            if (modifiedSince < 0) firebaseEndpoint.getReminders(vehicleId, "\"modified\"")
            else firebaseEndpoint.getRemindersModifiedSince(vehicleId, modifiedSince, "\"modified\""),
            FunctionAdapter(BindingFactory(1), 29),
            2
        )

    override fun getLocalDao(): RoomDao<Reminder, ReminderRoom, String> =
        localDao

    /**
     * id, vehicleId and modified are stored as their own fields, and the whole model is also
     * passed through gson.h.
     */
    override fun toRoomModel(model: Reminder): ReminderRoom = model.run {
        ReminderRoom(
            id,
            vehicleId,
            modified,
            gson.h(model)
        )
    }

    /**
     * Kind 0 maps each role emission to its reminder access flag.
     */
    override fun observeReminders(): C_2 =
        F_2(
            userRoleDao.getCurrentUserRole()
                .A(FunctionAdapter(BindingFactory(0), 28)),
            false
        )

}
