/*
 * Binds reminders to their node mapper for the vehicle model repository.
 */
package app.reminder

import app.dal.mapper.ModelMapper
import app.reminder2.ReminderNodeMapper
import app.user.identity.VehicleModelRepository
import javax.inject.Inject
import pl.taltaza.motolog.common.model.reminder.Reminder

/**
 * dao returns the injected ReminderNodeMapper, and modelClass returns the Reminder class.
 */
class ReminderMapper @Inject constructor(@JvmField val baseDao: ReminderNodeMapper) : VehicleModelRepository() {
    @JvmField
    val entityType: Class<*> = Reminder::class.java

    override val dao: ModelMapper
        get() = baseDao

    override val modelClass: Class<*>
        get() = entityType
}
