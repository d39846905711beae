/*
 * Holds one vehicle reminder that carries a date and a mileage, each switched on by its own isHas
 * flag, plus optional repeat and advance-notice settings that are flagged the same way. The
 * companion create builds an unsaved reminder with fixed default units. notificationTimestamp
 * works out when the date-based notice falls. equals, hashCode, toString and the copy constructor
 * each walk the same list of fields after handing the base part to the superclass, so a new field
 * must be added to all four. Gson maps the private deletedFlag to the JSON key deleted.
 */
package pl.taltaza.motolog.common.model.reminder

import com.google.gson.annotations.SerializedName

import contract.AutoModeContract
import java.io.Serializable
import java.util.Calendar
import java.util.GregorianCalendar
import pl.taltaza.motolog.common.dal.ModelWithLocal
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

/**
 * Every property is a mutable var with a default, so an instance is complete right after the
 * no-argument constructor runs and can then be filled field by field.
 */
class Reminder : ModelWithLocal, Serializable, AutoModeContract, ModelWithIdAndVehicleId {

    // ModelWithIdAndVehicleId is a Java interface: deleted is implemented by its accessors
    @field:SerializedName("deleted") private var deletedFlag: Boolean = false
    override fun getDeleted(): Boolean = deletedFlag
    override fun setDeleted(deleted: Boolean) { deletedFlag = deleted }
    override var vehicleId: String = ""
    /**
     * create never sets this, so a reminder built there keeps the empty string.
     */
    var parentReminderId: String = ""
    var note: String = ""
    var isDone: Boolean = false
    /**
     * Each isHas flag pairs with the value declared after it; the value keeps its number even when
     * the flag is false.
     */
    var isHasDate: Boolean = false
    var date: Long = 0L
    var isHasMileage: Boolean = false
    var mileage: Long = 0L
    var isHasRepeatPeriod: Boolean = false
    var repeatPeriod: Int = 0
    /**
     * notificationTimestamp recognizes DAY, WEEK, MONTH, YEAR, SECOND, MINUTE and HOUR; create
     * only ever stores YEAR here.
     */
    var repeatPeriodUnit: String? = null
    var isHasRepeatMileage: Boolean = false
    var repeatMileage: Long = 0L
    var isHasNotificationPeriod: Boolean = false
    var notificationPeriod: Int = 0
    var notificationPeriodUnit: String? = null
    /**
     * Nothing in this class reads this flag except equals, hashCode, toString and the copy
     * constructor, and create leaves it false.
     */
    var notificationPeriodDismissed: Boolean = false
    var isHasNotificationMileage: Boolean = false
    var notificationMileage: Long = 0L
    var isHasVehicleNotificationPeriod: Boolean = false
    var vehicleNotificationPeriod: Int = 0
    var vehicleNotificationPeriodUnit: String? = null
    var isHasVehicleNotificationMileage: Boolean = false
    var vehicleNotificationMileage: Long = 0L

    /**
     * The class has no primary constructor, so this explicit no-argument one is what create calls,
     * and it runs every field initializer above.
     */
    constructor() : super()

    companion object {
        // Builds a new, not yet persisted reminder with default period units and notification settings.
        fun create(
            vehicleId: String,
            note: String,
            hasDate: Boolean,
            dateValue: Long,
            hasMileage: Boolean,
            mileageValue: Long,
            responsiveAutoRepeatSelected: Boolean,
            valueResponsiveAutoRepeatPeriod: Int,
            hasRepeatMileage: Boolean,
            valueResponsiveAutoRepeatMileage: Long,
            responsiveNotifyBeforeSelected: Boolean,
            valueResponsiveNotifyMileageSelected: Boolean,
            valueResponsiveNotifyMileageBefore: Long,
            responsiveNotifyBeforeSelectedYAxis: Boolean,
            valueResponsiveNotifyMileageSelectedYAxis: Boolean
        ): Reminder {
            return Reminder().apply {
                // Only the flags, the dates, the mileages and the repeat amounts come from the
                // caller; the id, the units, both notification periods and
                // vehicleNotificationMileage are fixed by this factory.
                this.id = "INVALID_ID"
                this.vehicleId = vehicleId
                this.isDone = false
                this.note = note
                this.isHasDate = hasDate
                this.date = dateValue
                this.isHasMileage = hasMileage
                this.mileage = mileageValue
                this.isHasRepeatPeriod = responsiveAutoRepeatSelected
                this.repeatPeriod = valueResponsiveAutoRepeatPeriod
                // The units are not parameters. Repeats count in YEAR, the notice before the date
                // is 1 WEEK, and the vehicle notice is 1 MONTH and 2000 mileage, whatever the
                // caller passed for the matching flags.
                this.repeatPeriodUnit = "YEAR"
                this.isHasRepeatMileage = hasRepeatMileage
                this.repeatMileage = valueResponsiveAutoRepeatMileage
                this.isHasNotificationPeriod = responsiveNotifyBeforeSelected
                this.notificationPeriod = 1
                this.notificationPeriodUnit = "WEEK"
                this.isHasNotificationMileage = valueResponsiveNotifyMileageSelected
                this.notificationMileage = valueResponsiveNotifyMileageBefore
                this.isHasVehicleNotificationPeriod = responsiveNotifyBeforeSelectedYAxis
                this.vehicleNotificationPeriod = 1
                this.vehicleNotificationPeriodUnit = "MONTH"
                this.isHasVehicleNotificationMileage = valueResponsiveNotifyMileageSelectedYAxis
                this.vehicleNotificationMileage = 2000L
                // created becomes the smallest Long and modified becomes 0, while parentReminderId
                // and notificationPeriodDismissed keep their field defaults.
                this.created = Long.MIN_VALUE
                this.modified = 0L
            }
        }
    }

    /**
     * Moves date back by notificationPeriod units of notificationPeriodUnit, without checking
     * isHasDate or isHasNotificationPeriod. For example, a date of 10 March with 1 WEEK gives 3
     * March at the same time of day. A null or unrecognized unit subtracts nothing and returns
     * date unchanged.
     */
    val notificationTimestamp: Long
        get() {
            // A default GregorianCalendar uses the device's time zone. DAY and WEEK therefore
            // subtract calendar days at the same wall-clock time, and a span across a
            // daylight-saving change is not an exact multiple of 24 hours.
            val result = GregorianCalendar()
            result.timeInMillis = date
            if (notificationPeriodUnit == "DAY") {
                result.add(Calendar.DATE, -notificationPeriod)
            } else if (notificationPeriodUnit == "WEEK") {
                result.add(Calendar.DATE, -(notificationPeriod * 7))
            } else if (notificationPeriodUnit == "MONTH") {
                // Calendar month arithmetic clamps the day. For example, 31 March minus 1 MONTH
                // gives the last day of February rather than spilling into March.
                result.add(Calendar.MONTH, -(notificationPeriod))
            } else if (notificationPeriodUnit == "YEAR") {
                result.add(Calendar.YEAR, -(notificationPeriod))
            } else if (notificationPeriodUnit == "SECOND") {
                result.add(Calendar.SECOND, -(notificationPeriod))
            } else if (notificationPeriodUnit == "MINUTE") {
                result.add(Calendar.MINUTE, -(notificationPeriod))
            } else if (notificationPeriodUnit == "HOUR") {
                result.add(Calendar.HOUR_OF_DAY, -(notificationPeriod))
            }
            return result.timeInMillis
        }

    /**
     * The exact runtime class must match, so a subclass instance never equals a plain Reminder.
     * The base-class part is compared by super.equals before any field here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as Reminder

        if (vehicleId != other.vehicleId) return false
        // deleted here calls getDeleted on both sides, so it compares the backing deletedFlag
        // values.
        if (deleted != other.deleted) return false
        if (parentReminderId != other.parentReminderId) return false
        if (isDone != other.isDone) return false
        if (note != other.note) return false
        if (isHasDate != other.isHasDate) return false
        if (date != other.date) return false
        if (isHasMileage != other.isHasMileage) return false
        if (mileage != other.mileage) return false
        if (isHasRepeatPeriod != other.isHasRepeatPeriod) return false
        if (repeatPeriod != other.repeatPeriod) return false
        if (repeatPeriodUnit != other.repeatPeriodUnit) return false
        if (isHasRepeatMileage != other.isHasRepeatMileage) return false
        if (repeatMileage != other.repeatMileage) return false
        if (isHasNotificationPeriod != other.isHasNotificationPeriod) return false
        if (notificationPeriod != other.notificationPeriod) return false
        if (notificationPeriodUnit != other.notificationPeriodUnit) return false
        if (notificationPeriodDismissed != other.notificationPeriodDismissed) return false
        if (isHasNotificationMileage != other.isHasNotificationMileage) return false
        if (notificationMileage != other.notificationMileage) return false
        if (isHasVehicleNotificationPeriod != other.isHasVehicleNotificationPeriod) return false
        if (vehicleNotificationPeriod != other.vehicleNotificationPeriod) return false
        if (vehicleNotificationPeriodUnit != other.vehicleNotificationPeriodUnit) return false
        if (isHasVehicleNotificationMileage != other.isHasVehicleNotificationMileage) return false
        if (vehicleNotificationMileage != other.vehicleNotificationMileage) return false

        return true
    }

    /**
     * Mixes the same fields as equals, in the same order, starting from the base-class hash, so
     * reminders that are equal always hash equally. Int fields are added as they are because an
     * Int hashes to itself, and a null unit contributes 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + vehicleId.hashCode()
        result = 31 * result + deleted.hashCode()
        result = 31 * result + parentReminderId.hashCode()
        result = 31 * result + isDone.hashCode()
        result = 31 * result + note.hashCode()
        result = 31 * result + isHasDate.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + isHasMileage.hashCode()
        result = 31 * result + mileage.hashCode()
        result = 31 * result + isHasRepeatPeriod.hashCode()
        result = 31 * result + repeatPeriod
        result = 31 * result + (repeatPeriodUnit?.hashCode() ?: 0)
        result = 31 * result + isHasRepeatMileage.hashCode()
        result = 31 * result + repeatMileage.hashCode()
        result = 31 * result + isHasNotificationPeriod.hashCode()
        result = 31 * result + notificationPeriod
        result = 31 * result + (notificationPeriodUnit?.hashCode() ?: 0)
        result = 31 * result + notificationPeriodDismissed.hashCode()
        result = 31 * result + isHasNotificationMileage.hashCode()
        result = 31 * result + notificationMileage.hashCode()
        result = 31 * result + isHasVehicleNotificationPeriod.hashCode()
        result = 31 * result + vehicleNotificationPeriod
        result = 31 * result + (vehicleNotificationPeriodUnit?.hashCode() ?: 0)
        result = 31 * result + isHasVehicleNotificationMileage.hashCode()
        result = 31 * result + vehicleNotificationMileage.hashCode()
        return result
    }

    /**
     * Lists only the fields declared in this class; base-class values such as id are not shown.
     */
    override fun toString(): String {
        return "Reminder(vehicleId='$vehicleId', deleted=$deleted, parentReminderId='$parentReminderId', isDone=$isDone, note='$note', isHasDate=$isHasDate, date=$date, isHasMileage=$isHasMileage, mileage=$mileage, isHasRepeatPeriod=$isHasRepeatPeriod, repeatPeriod=$repeatPeriod, repeatPeriodUnit=$repeatPeriodUnit, isHasRepeatMileage=$isHasRepeatMileage, repeatMileage=$repeatMileage, isHasNotificationPeriod=$isHasNotificationPeriod, notificationPeriod=$notificationPeriod, notificationPeriodUnit=$notificationPeriodUnit, notificationPeriodDismissed=$notificationPeriodDismissed, isHasNotificationMileage=$isHasNotificationMileage, notificationMileage=$notificationMileage, isHasVehicleNotificationPeriod=$isHasVehicleNotificationPeriod, vehicleNotificationPeriod=$vehicleNotificationPeriod, vehicleNotificationPeriodUnit=$vehicleNotificationPeriodUnit, isHasVehicleNotificationMileage=$isHasVehicleNotificationMileage, vehicleNotificationMileage=$vehicleNotificationMileage)"
    }

    /**
     * super(other) copies the base-class part, then each field here is assigned from other. The
     * strings are shared, which is harmless because Kotlin strings cannot be changed.
     */
    constructor(other: Reminder) : super(other) {
        this.vehicleId = other.vehicleId
        // Goes through setDeleted, so the copy's deletedFlag takes other's value.
        this.deleted = other.deleted
        this.parentReminderId = other.parentReminderId
        this.isDone = other.isDone
        this.note = other.note
        this.isHasDate = other.isHasDate
        this.date = other.date
        this.isHasMileage = other.isHasMileage
        this.mileage = other.mileage
        this.isHasRepeatPeriod = other.isHasRepeatPeriod
        this.repeatPeriod = other.repeatPeriod
        this.repeatPeriodUnit = other.repeatPeriodUnit
        this.isHasRepeatMileage = other.isHasRepeatMileage
        this.repeatMileage = other.repeatMileage
        this.isHasNotificationPeriod = other.isHasNotificationPeriod
        this.notificationPeriod = other.notificationPeriod
        this.notificationPeriodUnit = other.notificationPeriodUnit
        this.notificationPeriodDismissed = other.notificationPeriodDismissed
        this.isHasNotificationMileage = other.isHasNotificationMileage
        this.notificationMileage = other.notificationMileage
        this.isHasVehicleNotificationPeriod = other.isHasVehicleNotificationPeriod
        this.vehicleNotificationPeriod = other.vehicleNotificationPeriod
        this.vehicleNotificationPeriodUnit = other.vehicleNotificationPeriodUnit
        this.isHasVehicleNotificationMileage = other.isHasVehicleNotificationMileage
        this.vehicleNotificationMileage = other.vehicleNotificationMileage
    }
}
