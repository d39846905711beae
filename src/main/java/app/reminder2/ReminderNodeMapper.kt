/*
 * Translates Reminder models to and from database nodes keyed by the segments vehicle_reminder,
 * vehicle id and reminder id. getKey builds that path and collectChildren reads the last two
 * segments back into vehicleId and id, so both must keep that order. getValue and getNestedMap
 * both write the map reminderToMap builds on top of the base class's uiidMap entries. Every
 * override casts its Model to Reminder, so any other model type throws ClassCastException.
 */
package app.reminder2

import app.dal.mapper.KeyProvider
import app.dal.mapper.UiidMetadataMapper
import app.dal.mapper.UserInfoProvider
import app.user.identity.LazyFirebaseDatabaseHolder
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.reminder.Reminder

class ReminderNodeMapper(keyProvider: LazyFirebaseDatabaseHolder, userInfoProvider: UserInfoProvider, uiidProvider: KeyProvider) : UiidMetadataMapper(keyProvider, userInfoProvider, uiidProvider) {

    private val entityType: String = "vehicle_reminder"

    override val path get() = entityType

    override fun getKeyEntries(model: Model): Map<String, Any?> = ensureId(model as Reminder)

    override fun getKey(model: Model): String {
        return PathJoiner.join(entityType, (model as Reminder).vehicleId, model.id)
    }

    override fun collectChildren(model: Model, segments: List<String>) {
        with(model as Reminder) {
            // Needs at least two segments; for [..., "v1", "r9"] this sets vehicleId to v1 and id
            // to r9.
            vehicleId = segments[segments.size - 2]
            id = segments[segments.size - 1]
        }
    }

    override fun getValue(model: Model): Any? = reminderToMap(model as Reminder)

    override fun getNestedMap(model: Model): Map<String, Any?> = reminderToMap(model as Reminder)

    fun reminderToMap(model: Reminder): LinkedHashMap<String, Any?> = model.run {
        with(uiidMap(this)) {
            // A deleted reminder keeps only the uiidMap entries plus deleted=true, dropping its
            // field values; live reminders carry no deleted key.
            if (deleted) {
                put("deleted", true)
            } else {
                put("parentReminderId", parentReminderId)
                put("done", isDone)
                put("note", note)
                put("hasDate", isHasDate)
                put("date", date)
                put("hasMileage", isHasMileage)
                put("mileage", mileage)
                put("hasRepeatPeriod", isHasRepeatPeriod)
                put("repeatPeriod", repeatPeriod)
                put("repeatPeriodUnit", repeatPeriodUnit)
                put("hasRepeatMileage", isHasRepeatMileage)
                put("repeatMileage", repeatMileage)
                put("hasNotificationPeriod", isHasNotificationPeriod)
                put("notificationPeriod", notificationPeriod)
                put("notificationPeriodUnit", notificationPeriodUnit)
                // Written only when true, so an undismissed reminder has no such key rather than
                // false.
                if (notificationPeriodDismissed) put("notificationPeriodDismissed", notificationPeriodDismissed)
                put("hasNotificationMileage", isHasNotificationMileage)
                put("notificationMileage", notificationMileage)
                put("hasVehicleNotificationPeriod", isHasVehicleNotificationPeriod)
                put("vehicleNotificationPeriod", vehicleNotificationPeriod)
                put("vehicleNotificationPeriodUnit", vehicleNotificationPeriodUnit)
                put("hasVehicleNotificationMileage", isHasVehicleNotificationMileage)
                put("vehicleNotificationMileage", vehicleNotificationMileage)
            }
            // Returns the map itself, which with() and run() hand out as the function's result.
            this
        }
    }

}
