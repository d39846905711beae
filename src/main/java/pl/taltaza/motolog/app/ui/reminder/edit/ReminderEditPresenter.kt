package pl.taltaza.motolog.app.ui.reminder.edit

import D9.DateHelper
import P.w_2
import Q4.s_2
import app.stats.SwitchFunction
import android.content.Context
import app.bluetooth2.MapFunction
import app.trip3.BaseRepository
import c5.N0_2
import app.bill.BillRepository
import app.bill.BillRepositoryImpl
import app.dal.fill.FillCollection
import app.dal.fill.FillCollectionImpl
import app.changelog.ListItemWrapper
import app.reminder3.ReminderAction
import app.reminder3.ReminderRepository
import app.reminder3.ReminderRepositoryImpl
import java.io.Serializable
import java.util.Arrays
import java.util.Locale
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.EditModel
import pl.taltaza.motolog.app.ui.common.VehicleEditActivity2
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import T6.AppUser
import V6.FirebaseAnalyticsTracker
import V7.ActionLambda

/**
 * Presenter for the reminder edit screen. Each reminder field is kept in two places, the edit
 * model's reminder and a subject the view observes, and the setters below write both together.
 */
open class ReminderEditPresenter @Inject constructor() : VehicleEditActivity2(){

    @Inject
    lateinit var context:Context

    @Inject
    lateinit var reminderRepository: FillCollection

    @Inject
    lateinit var vehicleRepository: BillRepository

    @Inject
    lateinit var reminderStore: ReminderRepository

    @Inject
    lateinit var mileageStore: AppUser

    @Inject
    lateinit var settings: DateHelper

    @Inject
    lateinit var dateFormatter: FirebaseAnalyticsTracker

    val doneSubject = s5.b<Boolean>()
    val noteSubject = s5.b<String>()
    val dateSubject = s5.b<Long>()
    val hasDateSubject = s5.b<Boolean>()
    val mileageSubject = s5.b<Long>()
    val hasMileageSubject = s5.b<Boolean>()
    val notificationPeriodSubject = s5.b<Int>()
    val notificationPeriodUnitSubject = s5.b<String>()
    val hasNotificationPeriodSubject = s5.b<Boolean>()
    val notificationMileageSubject = s5.b<Long>()
    val hasNotificationMileageSubject = s5.b<Boolean>()
    val vehicleNotificationPeriodSubject = s5.b<Int>()
    val vehicleNotificationPeriodUnitSubject = s5.b<String>()
    val hasVehicleNotificationPeriodSubject = s5.b<Boolean>()
    val vehicleNotificationMileageSubject = s5.b<Long>()
    val hasVehicleNotificationMileageSubject = s5.b<Boolean>()
    val repeatPeriodSubject = s5.b<Int>()
    val repeatPeriodUnitSubject = s5.b<String>()
    val hasRepeatPeriodSubject = s5.b<Boolean>()
    val repeatMileageSubject = s5.b<Long>()
    val hasRepeatMileageSubject = s5.b<Boolean>()

    val dateClickEvent = s5.f<Any>()
    val mileageClickEvent = s5.f<Any>()
    val notificationPeriodClickEvent = s5.f<Any>()
    val notificationPeriodCustomClickEvent = s5.f<Any>()
    val notificationMileageClickEvent = s5.f<Any>()
    val vehicleNotificationPeriodClickEvent = s5.f<Any>()
    val vehicleNotificationPeriodCustomClickEvent = s5.f<Any>()
    val vehicleNotificationMileageClickEvent = s5.f<Any>()
    val repeatPeriodClickEvent = s5.f<Any>()
    val repeatPeriodCustomClickEvent = s5.f<Any>()
    val repeatMileageClickEvent = s5.f<Any>()

    val validationSubject = s5.b<Boolean>()
    val validationSubject2 = s5.b<Boolean>()

    @Inject
    lateinit var tag: String

    /**
     * Done state as it was when the model was bound. saveModel compares it with the current state
     * to tell when a reminder has just been marked done.
     */
    var isDone:Boolean = false


    override fun bindModel(model: EditModel) {
        val handler = model as VehicleSelectionHandler
        // Captured before the block below writes the edit model, so it holds the loaded value.
        isDone = handler.reminder.isDone

        // The enabled flags go through the setters rather than plain assignment, so the date and
        // mileage cascades apply. The dependent flags set after them then take the stored values.
        handler.reminder.let { reminder ->
            val done = reminder.isDone
            (editModel as VehicleSelectionHandler).reminder.isDone = done
            doneSubject.d(done)

            val note = reminder.note
            (editModel as VehicleSelectionHandler).reminder.note = note
            noteSubject.d(note)

            val date = reminder.date
            (editModel as VehicleSelectionHandler).reminder.date = date
            dateSubject.d(date)
            setDateEnabled(reminder.isHasDate)

            val mileage = reminder.mileage
            (editModel as VehicleSelectionHandler).reminder.mileage = mileage
            mileageSubject.d(mileage)
            setMileageEnabled(reminder.isHasMileage)

            setNotificationPeriodValue(reminder.notificationPeriod,reminder.notificationPeriodUnit)
            setNotificationPeriodEnabled(reminder.isHasNotificationPeriod)

            val notificationMileage = reminder.notificationMileage
            (editModel as VehicleSelectionHandler).reminder.notificationMileage = notificationMileage
            notificationMileageSubject.d(notificationMileage)
            setNotificationMileageEnabled(reminder.isHasNotificationMileage)

            setVehicleNotificationPeriodValue(reminder.vehicleNotificationPeriod,reminder.vehicleNotificationPeriodUnit)
            setVehicleNotificationPeriodEnabled(reminder.isHasVehicleNotificationPeriod)

            val vehicleNotificationMileage = reminder.vehicleNotificationMileage
            (editModel as VehicleSelectionHandler).reminder.vehicleNotificationMileage = vehicleNotificationMileage
            vehicleNotificationMileageSubject.d(vehicleNotificationMileage)
            setVehicleNotificationMileageEnabled(reminder.isHasVehicleNotificationMileage)

            setRepeatPeriodValue(reminder.repeatPeriod,reminder.repeatPeriodUnit)
            setRepeatPeriodEnabled(reminder.isHasRepeatPeriod)

            val repeatMileage = reminder.repeatMileage
            (editModel as VehicleSelectionHandler).reminder.repeatMileage = repeatMileage
            repeatMileageSubject.d(repeatMileage)
            setRepeatMileageEnabled(reminder.isHasRepeatMileage)
        }
    }


    /**
     * A null id means a new reminder, built from the vehicle's reminders and bills. Otherwise the
     * existing reminder is wrapped. Both paths go through NewReminderCombiner(vehicle).
     */
    override fun createRequest(vehicle: Vehicle, id: ModelWithId?): Q4.h_2<ModelWithId> {
        val reminder = id as Reminder?
        return (if (reminder == null) {
            // Throws if the vehicle has no id.
            val vehicleId:String = vehicle.id!!
            val repository: BaseRepository = reminderRepository as FillCollectionImpl
            val reminders = repository.observeAll(vehicleId).A(MapFunction(SwitchFunction(20), 28))
            N0_2(
                Q4.h_2.l(
                    reminders,
                    (vehicleRepository as BillRepositoryImpl).observeForVehicle(vehicle.id),
                    NewReminderCombiner(vehicle)
                )
            )
        }
        else{
            Q4.h_2.z(reminder)
        }).A(NewReminderCombiner(vehicle))
    }

    override fun saveModel(model: EditModel) {
        val reminder = (model as VehicleSelectionHandler).reminder
        // If the notification time is still in the future, the dismissed flag is reset.
        if(reminder.notificationTimestamp > System.currentTimeMillis()) {
            reminder.setNotificationPeriodDismissed(false)
        }

        // only runs when the reminder has just been marked as done
        val loadEvents: Q4.b
        // Only the change from not done to done adds this extra step. Every other save chains
        // b5.g_2.a instead.
        if (!isDone && reminder.isDone){
            val vehicleId = reminder.id
            val reminderId = reminder.id
            val repository: BaseRepository = reminderStore as ReminderRepositoryImpl
            val found = repository.findById(vehicleId, reminderId)
            val action = ActionLambda(15, repository, vehicleId)
            loadEvents = H4.d(5, found, ReminderAction(0, action))
        } else {
            loadEvents = b5.g_2.a
        }
        (reminderStore as ReminderRepositoryImpl).save(reminder)
                .b(b5.c_2(ReminderSavedAction(this), 4))
                .b(loadEvents)
                .h()
    }

    /**
     * The value picks the plural form and is also the format argument. For example, 6 with "HOUR"
     * gives the six-hours form. An unknown unit returns an empty string.
     */
    fun quantityText(value: Int, unit: String): String {
        when (unit) {
            "MINUTE" -> {
                return context.resources.getQuantityString(R.plurals.minute, value, value)
            }
            "HOUR" -> {
                return context.resources.getQuantityString(R.plurals.hour, value, value)
            }
            "DAY" -> {
                return context.resources.getQuantityString(R.plurals.day, value, value)
            }
            "WEEK" -> {
                return context.resources.getQuantityString(R.plurals.week, value, value)
            }
            "MONTH" -> {
                return context.resources.getQuantityString(R.plurals.month, value, value)
            }
            "YEAR" -> {
                return context.resources.getQuantityString(R.plurals.year, value, value)
            }
            "SECOND" -> {
                return context.resources.getQuantityString(R.plurals.second, value, value)
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * Turning the date off also turns off the three time-based options that need it. Turning it
     * back on leaves them off.
     */
    fun setDateEnabled(hasDate:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasDate = hasDate
        if (!hasDate) {
            setNotificationPeriodEnabled(false)
            setVehicleNotificationPeriodEnabled(false)
            setRepeatPeriodEnabled(false)
        }
        hasDateSubject.d(hasDate)
    }

    /**
     * Turning mileage off also turns off the three mileage-based options. Turning it back on
     * leaves them off.
     */
    fun setMileageEnabled(hasMileage:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasMileage = hasMileage
        if (!hasMileage) {
            setNotificationMileageEnabled(false)
            setVehicleNotificationMileageEnabled(false)
            setRepeatMileageEnabled(false)
        }
        hasMileageSubject.d(hasMileage)
    }

    fun setNotificationPeriodEnabled(hasNotificationPeriod:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasNotificationPeriod = hasNotificationPeriod
        hasNotificationPeriodSubject.d(hasNotificationPeriod)
    }

    /**
     * Value and unit are written together so the two subjects never show a mismatched pair.
     */
    fun setNotificationPeriodValue(periodValue:Int,periodUnit:String){
        (editModel as VehicleSelectionHandler).reminder.notificationPeriod = periodValue
        (editModel as VehicleSelectionHandler).reminder.notificationPeriodUnit = periodUnit
        notificationPeriodSubject.d(periodValue)
        notificationPeriodUnitSubject.d(periodUnit)
    }

    fun setNotificationMileageEnabled(hasNotificationMileage:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasNotificationMileage = hasNotificationMileage
        hasNotificationMileageSubject.d(hasNotificationMileage)
    }

    fun setVehicleNotificationPeriodEnabled(hasVehicleNotificationPeriod:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasVehicleNotificationPeriod = hasVehicleNotificationPeriod
        hasVehicleNotificationPeriodSubject.d(hasVehicleNotificationPeriod)
    }

    fun setVehicleNotificationPeriodValue(periodValue:Int,periodUnit:String){
        (editModel as VehicleSelectionHandler).reminder.vehicleNotificationPeriod = periodValue
        (editModel as VehicleSelectionHandler).reminder.vehicleNotificationPeriodUnit = periodUnit
        vehicleNotificationPeriodSubject.d(periodValue)
        vehicleNotificationPeriodUnitSubject.d(periodUnit)
    }

    fun setVehicleNotificationMileageEnabled(hasVehicleNotificationMileage:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasVehicleNotificationMileage = hasVehicleNotificationMileage
        hasVehicleNotificationMileageSubject.d(hasVehicleNotificationMileage)
    }

    fun setRepeatPeriodEnabled(hasRepeatPeriod:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasRepeatPeriod = hasRepeatPeriod
        hasRepeatPeriodSubject.d(hasRepeatPeriod)
    }

    fun setRepeatPeriodValue(periodValue:Int,periodUnit:String){
        (editModel as VehicleSelectionHandler).reminder.repeatPeriod = periodValue
        (editModel as VehicleSelectionHandler).reminder.repeatPeriodUnit = periodUnit
        repeatPeriodSubject.d(periodValue)
        repeatPeriodUnitSubject.d(periodUnit)
    }

    fun setRepeatMileageEnabled(hasRepeatMileage:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasRepeatMileage = hasRepeatMileage
        hasRepeatMileageSubject.d(hasRepeatMileage)
    }

    fun subscribeWithLogging(consumer: W4.e) {
        val zipper = h1.n_2(11)
        val firstValidation = s_2.o(validationSubject, validationSubject2, zipper).K(1L)
        // Frame 2 of the stack is the method that called this one, so the reported line is the
        // call site.
        val caller = "ReminderEditPresenter - Linenumber: " + Thread.currentThread().stackTrace[2].lineNumber
        firstValidation.c(consumer, w_2(caller))
    }

    override fun onDestroy() {

    }

    /**
     * The label is the localized quantity followed by the separator. An unknown unit leaves a
     * label made of the separator alone.
     */
    fun createPeriodOption(rawValue:Int, unit:String, separator:String): PeriodOption {
        val localizedValue: String
        localizedValue = quantityText(rawValue, unit) + separator
        val periodOption = PeriodOption()
        periodOption.label = localizedValue
        periodOption.value = rawValue
        periodOption.unit = unit
        return periodOption
    }

    fun getUnitSeparator():String{
        // The leading space sits outside the resource string.
        return " " + context.getString(R.string.reminder_unit_separator)
    }

    fun createDateOption(date: Long): DateOption {
        val dateOption = DateOption()
        dateOption.value = date
        // The unit is the vehicle's mileage unit, not a time unit.
        dateOption.unit = ListItemWrapper.mileageUnit(context, (editModel as VehicleSelectionHandler).vehicle)
        return dateOption
    }

    fun formatMileage(mileage: Long): String {
        // Locale.US keeps ASCII digits with no grouping. For example, 12000 gives "12000 "
        // followed by the unit.
        return String.format(Locale.US, "%d %s", mileage, ListItemWrapper.mileageUnit(context, (editModel as VehicleSelectionHandler).vehicle))
    }

    /**
     * Five fixed presets in ascending order, from 1 hour up to 1 week.
     */
    fun buildPeriodOptions(): PeriodOptions {
        var periodOptions:PeriodOptions = PeriodOptions()
        val separator = getUnitSeparator()

        periodOptions.options.add(createPeriodOption(1, "HOUR", separator))
        periodOptions.options.add(createPeriodOption(6, "HOUR", separator))
        periodOptions.options.add(createPeriodOption(1, "DAY", separator))
        periodOptions.options.add(createPeriodOption(2, "DAY", separator))
        periodOptions.options.add(createPeriodOption(1, "WEEK", separator))

        return periodOptions
    }

    open class DateOption : Serializable {
        @JvmField
        var value: Long = 0
        @JvmField
        var unit: String? = null
    }

    open class PeriodOptions : Serializable {
        @JvmField
        val options = kotlin.collections.ArrayList<Any?>()
    }

    open class PeriodOption : Serializable {
        @JvmField
        var label: String? = null
        @JvmField
        var value: Int = 0
        @JvmField
        var unit: String? = null
    }

    companion object {

        @JvmField
        val PERIOD_UNITS = Arrays.asList("HOUR", "DAY", "WEEK", "MONTH", "YEAR")
    }
}
