/*
 * Drives the reminder edit screen. createRequest loads a stored reminder or builds a new one from
 * the vehicle's fills and bills. Each loaded model then becomes editModel, and bindModel spreads
 * it into one BehaviorSubject per field for the view to observe. The set methods write a field
 * into editModel's reminder and then emit it, so editModel must be assigned before any of them
 * runs. saveModel stores the reminder; when the reminder has just turned done, it also marks the
 * stored copy done and may save its next occurrence. The remaining methods build labels and option
 * lists for the period, date and mileage pickers.
 */
package pl.taltaza.motolog.app.ui.reminder.edit

import com.jakewharton.rxrelay2.PublishRelay
import pl.taltaza.motolog.app.ui.common.ExitAwarePresenter
import app.fuel.UnitFormatter
import timber.log.Timber
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import android.content.Context
import app.bill.BillRepository
import app.bill.BillRepository2
import app.dal.fill.FillRepository
import app.changelog.getMileageUnitLabel
import app.reminder3.ReminderRepository
import java.io.Serializable
import java.util.Arrays
import java.util.GregorianCalendar
import java.util.Locale
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.VehicleCallback
import pl.taltaza.motolog.app.ui.common.ReminderEditBasePresenter
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.user2.AppUser
import app.analytics2.FirebaseAnalyticsTracker
import pl.taltaza.motolog.common.model.fill.Fill

open class ReminderEditPresenter @Inject constructor() : ReminderEditBasePresenter(), ExitAwarePresenter {

    @Inject
    lateinit var context:Context

    /**
     * Read only by createRequest, for the vehicle's fills, whose greatest mileage feeds a new
     * reminder.
     */
    @Inject
    lateinit var reminderRepository: FillRepository

    /**
     * Cast to BillRepository2 in createRequest to observe the vehicle's bills; the cast throws if
     * the injected object is not one.
     */
    @Inject
    lateinit var vehicleRepository: BillRepository

    /**
     * Loads and saves reminders in saveModel, markDone and saveNextOccurrence.
     */
    @Inject
    lateinit var reminderStore: ReminderRepository

    @Inject
    lateinit var mileageStore: AppUser

    @Inject
    lateinit var settings: UnitFormatter

    @Inject
    lateinit var dateFormatter: FirebaseAnalyticsTracker

    /**
     * Each BehaviorSubject replays its latest value, so a view that subscribes again after a
     * rotation or resume gets the current field at once. Every value subject is paired with a
     * has-flag subject, and both are fed by bindModel and the set methods.
     */
    val doneSubject = BehaviorSubject.create<Boolean>()
    val noteSubject = BehaviorSubject.create<String>()
    val dateSubject = BehaviorSubject.create<Long>()
    val hasDateSubject = BehaviorSubject.create<Boolean>()
    val mileageSubject = BehaviorSubject.create<Long>()
    val hasMileageSubject = BehaviorSubject.create<Boolean>()
    val notificationPeriodSubject = BehaviorSubject.create<Int>()
    val notificationPeriodUnitSubject = BehaviorSubject.create<String>()
    val hasNotificationPeriodSubject = BehaviorSubject.create<Boolean>()
    val notificationMileageSubject = BehaviorSubject.create<Long>()
    val hasNotificationMileageSubject = BehaviorSubject.create<Boolean>()
    val vehicleNotificationPeriodSubject = BehaviorSubject.create<Int>()
    val vehicleNotificationPeriodUnitSubject = BehaviorSubject.create<String>()
    val hasVehicleNotificationPeriodSubject = BehaviorSubject.create<Boolean>()
    val vehicleNotificationMileageSubject = BehaviorSubject.create<Long>()
    val hasVehicleNotificationMileageSubject = BehaviorSubject.create<Boolean>()
    val repeatPeriodSubject = BehaviorSubject.create<Int>()
    val repeatPeriodUnitSubject = BehaviorSubject.create<String>()
    val hasRepeatPeriodSubject = BehaviorSubject.create<Boolean>()
    val repeatMileageSubject = BehaviorSubject.create<Long>()
    val hasRepeatMileageSubject = BehaviorSubject.create<Boolean>()

    /**
     * PublishSubjects keep no value: a click reaches only the subscribers present at that moment.
     */
    val dateClickEvent = PublishSubject.create<Any>()
    val mileageClickEvent = PublishSubject.create<Any>()
    val notificationPeriodClickEvent = PublishSubject.create<Any>()
    val notificationPeriodCustomClickEvent = PublishSubject.create<Any>()
    val notificationMileageClickEvent = PublishSubject.create<Any>()
    val vehicleNotificationPeriodClickEvent = PublishSubject.create<Any>()
    val vehicleNotificationPeriodCustomClickEvent = PublishSubject.create<Any>()
    val vehicleNotificationMileageClickEvent = PublishSubject.create<Any>()
    val repeatPeriodClickEvent = PublishSubject.create<Any>()
    val repeatPeriodCustomClickEvent = PublishSubject.create<Any>()
    val repeatMileageClickEvent = PublishSubject.create<Any>()

    /** Value and unit shown by the custom period input dialog. */
    val customPeriodValue = BehaviorSubject.createDefault(1)
    /**
     * Because both subjects start with a value, the combineLatest streams below emit as soon as
     * they are subscribed, with 1 and "DAY" until the dialog changes them.
     */
    val customPeriodUnit = BehaviorSubject.createDefault("DAY")

    /**
     * The edit model as it loads: each item becomes editModel and is bound before it is passed on.
     */
    val editModelFlowable: Flowable<Any>
        get() = (idSubscription ?: Flowable.empty()).doOnNext {
            // editModel is assigned before bindModel because bindModel and every setter write
            // through editModel, not through the passed model. With no idSubscription the stream
            // is empty and nothing is bound.
            editModel = it as VehicleCallback
            bindModel(editModel)
        }

    /** The unit button's text: the custom unit in the plural form of the custom value. */
    fun observeCustomPeriodDialogUnitButtonText(): Observable<String> =
        Observable.combineLatest(customPeriodValue, customPeriodUnit, BiFunction<Int, String, String> { value, unit ->
            quantityText(value, unit)
        })

    /** The custom period dialog's OK: its value and unit, once, as a [PeriodSelection] to [consumer]. */
    fun observeCustomPeriod(consumer: Consumer<Any>) {
        // Both sources already hold values, so combineLatest emits at once and take(1) ends after
        // one item. For example, value 3 and unit "WEEK" give a PeriodSelection with amount 3 and
        // unit "WEEK", and later dialog changes are not sent.
        Observable.combineLatest(customPeriodValue, customPeriodUnit, BiFunction<Int, String, Any> { value, unit ->
            PeriodSelection().apply { amount = value; this.unit = unit }
        }).take(1).subscribe(consumer)
    }

    /**
     * Combined in subscribeWithLogging, which waits until both have emitted.
     */
    val validationSubject = BehaviorSubject.create<Boolean>()
    val validationSubject2 = BehaviorSubject.create<Boolean>()

    @Inject
    lateinit var tag: String

    /**
     * Done state of the reminder as it was bound; saveModel compares against it to detect a change
     * from not done to done.
     */
    var isDone:Boolean = false

    /** True while the edited reminder has not been saved before (setModel received no id). */
    fun isNewReminder(): Boolean = !hasId

    /**
     * The cast throws ClassCastException if editModel is not a VehicleSelectionHandler.
     */
    fun getState() = editModel as VehicleSelectionHandler


    /**
     * Copies every field of model into editModel's reminder and emits it. Each parent has-flag is
     * set before its dependants, and a disabled date or mileage first clears the dependent flags
     * through the cascade in its setter. When model is editModel itself, as it is through
     * editModelFlowable, that cascade has already cleared the flags on the same reminder, so the
     * following lines re-read false.
     */
    override fun bindModel(model: VehicleCallback) {
        val handler = model as VehicleSelectionHandler
        // Recorded before anything else so that saveModel can tell whether the user ticked done
        // during this edit.
        isDone = handler.reminder.isDone

        handler.reminder.let { reminder ->
            val done = reminder.isDone
            (editModel as VehicleSelectionHandler).reminder.isDone = done
            doneSubject.onNext(done)

            val note = reminder.note
            (editModel as VehicleSelectionHandler).reminder.note = note
            noteSubject.onNext(note)

            val date = reminder.date
            (editModel as VehicleSelectionHandler).reminder.date = date
            dateSubject.onNext(date)
            setDateEnabled(reminder.isHasDate)

            val mileage = reminder.mileage
            (editModel as VehicleSelectionHandler).reminder.mileage = mileage
            mileageSubject.onNext(mileage)
            setMileageEnabled(reminder.isHasMileage)

            // The unit is asserted non-null, so a reminder with a null notificationPeriodUnit
            // throws NullPointerException here; the same holds for the two other period units
            // below.
            setNotificationPeriodValue(reminder.notificationPeriod,reminder.notificationPeriodUnit!!)
            setNotificationPeriodEnabled(reminder.isHasNotificationPeriod)

            val notificationMileage = reminder.notificationMileage
            (editModel as VehicleSelectionHandler).reminder.notificationMileage = notificationMileage
            notificationMileageSubject.onNext(notificationMileage)
            setNotificationMileageEnabled(reminder.isHasNotificationMileage)

            setVehicleNotificationPeriodValue(reminder.vehicleNotificationPeriod,reminder.vehicleNotificationPeriodUnit!!)
            setVehicleNotificationPeriodEnabled(reminder.isHasVehicleNotificationPeriod)

            val vehicleNotificationMileage = reminder.vehicleNotificationMileage
            (editModel as VehicleSelectionHandler).reminder.vehicleNotificationMileage = vehicleNotificationMileage
            vehicleNotificationMileageSubject.onNext(vehicleNotificationMileage)
            setVehicleNotificationMileageEnabled(reminder.isHasVehicleNotificationMileage)

            setRepeatPeriodValue(reminder.repeatPeriod,reminder.repeatPeriodUnit!!)
            setRepeatPeriodEnabled(reminder.isHasRepeatPeriod)

            val repeatMileage = reminder.repeatMileage
            (editModel as VehicleSelectionHandler).reminder.repeatMileage = repeatMileage
            repeatMileageSubject.onNext(repeatMileage)
            setRepeatMileageEnabled(reminder.isHasRepeatMileage)
        }
    }


    /**
     * A stored reminder (id not null) is passed on as it is. A new one is built by
     * NewReminderCombiner from the latest maximum fill mileage and the vehicle's bills. Both paths
     * then go through map(NewReminderCombiner(vehicle)), so that class serves as both the combiner
     * and the mapper.
     */
    override fun createRequest(vehicle: Vehicle, id: ModelWithId?): Flowable<Any> {
        // Throws ClassCastException if id is a ModelWithId other than Reminder.
        val reminder = id as Reminder?
        return (if (reminder == null) {
            // The bang operator throws if the vehicle has no id. Example for the fold: fills at
            // 980.5 and 1200.0 give 1200.0.
            val vehicleId:String = vehicle.id!!
            // The greatest mileage of the vehicle's fills, 0.0 without fills; a tie keeps the
            // earlier fill.
            val reminders = reminderRepository.observeItems(vehicleId).map { fills -> fills.fold(null as Fill?) { max, fill -> if (max == null || max.mileage < fill.mileage) fill else max }?.mileage ?: 0.0 }
            // take(1) builds the new reminder from the first combination only, so fills or bills
            // that arrive later do not rebuild it during editing.
            Flowable.combineLatest(
                    reminders,
                    (vehicleRepository as BillRepository2).observeBillsForVehicle(vehicleId),
                    NewReminderCombiner(vehicle)
                ).take(1)
        }
        else{
            Flowable.just(reminder)
        }).map(NewReminderCombiner(vehicle))
    }

    override fun saveModel(model: VehicleCallback) {
        val reminder = (model as VehicleSelectionHandler).reminder
        // notificationPeriodDismissed is cleared only when notificationTimestamp is strictly later
        // than now; an equal or earlier timestamp leaves the flag as it is.
        if(reminder.notificationTimestamp > System.currentTimeMillis()) {
            reminder.notificationPeriodDismissed = false
        }

        // only runs when the reminder has just been marked as done
        val loadEvents: Completable
        // For example, a reminder bound with isDone false and saved with isDone true runs
        // markDone. Re-saving a reminder that was already done, or un-ticking done, does not.
        if (!isDone && reminder.isDone){
            val vehicleId = reminder.vehicleId
            val reminderId = reminder.id
            val found = reminderStore.observeItemSingle(vehicleId, reminderId)
            // flatMapCompletable defers markDone until this Completable is subscribed, which
            // happens only after the save and the runnable have completed.
            loadEvents = found.flatMapCompletable { markDone(it, vehicleId) }
        } else {
            loadEvents = Completable.complete()
        }
        // Order: save the edited reminder, run ReminderAddedRunnable, then the done handling.
        // saveSubject emits only if all three complete. An error at any step is logged to Timber,
        // and saveSubject then gets nothing.
        reminderStore.save(reminder)
                .andThen(Completable.fromAction(ReminderAddedRunnable(this)))
                .andThen(loadEvents)
                .subscribe({ saveSubject.onNext(Any()) }, { Timber.e(it, "ReminderEditPresenter - save failed") })
    }

    /**
     * The reminder is marked done and saved. Then, unless a reminder already names it as its
     * parent, the next occurrence of a repeating reminder is created.
     */
    private fun markDone(reminder: Reminder, vehicleId: String): Completable {
        reminder.isDone = true
        // firstOrError takes the current list once. If the stream completes without a list, the
        // Single fails, and so does the whole save chain.
        val childPresent = reminderStore.observeItems(vehicleId).firstOrError()
            .map { reminders -> reminders.any { it.parentReminderId == reminder.id } }
        // A failed save is swallowed by onErrorComplete, so the check for an existing child
        // reminder still runs.
        return reminderStore.save(reminder).onErrorComplete()
            .andThen(childPresent.flatMapCompletable { present -> if (present) Completable.complete() else saveNextOccurrence(reminder) })
    }

    private fun saveNextOccurrence(reminder: Reminder): Completable {
        // A reminder that repeats by neither period nor mileage gets no next occurrence.
        if (!reminder.isHasRepeatPeriod && !reminder.isHasRepeatMileage) {
            return Completable.complete()
        }
        val next = Reminder(reminder)
        if (reminder.isHasRepeatPeriod) {
            // The calendar uses the default time zone, so day, month and year steps follow local
            // calendar days.
            val calendar = GregorianCalendar()
            calendar.timeInMillis = reminder.date
            // A WEEK adds 7 days per unit; adding MONTH clamps the day. Any other unit leaves the
            // copied date unchanged.
            when (reminder.repeatPeriodUnit) {
                "SECOND" -> calendar.add(13, reminder.repeatPeriod)
                "MINUTE" -> calendar.add(12, reminder.repeatPeriod)
                "HOUR" -> calendar.add(11, reminder.repeatPeriod)
                "DAY" -> calendar.add(5, reminder.repeatPeriod)
                "WEEK" -> calendar.add(5, reminder.repeatPeriod * 7)
                "MONTH" -> calendar.add(2, reminder.repeatPeriod)
                "YEAR" -> calendar.add(1, reminder.repeatPeriod)
            }
            // Example: a date of Jan 31 with a repeat of 1 "MONTH" lands on the last day of
            // February.
            next.date = calendar.timeInMillis
        }
        // When both repeats are set, both date and mileage advance and all fields are kept.
        if (reminder.isHasRepeatMileage) {
            // Example: mileage 15000 with repeatMileage 10000 gives the next occurrence a mileage
            // of 25000.
            next.mileage = reminder.mileage + reminder.repeatMileage
        }
        // Repeating only by period drops the mileage fields from the copy; repeating only by
        // mileage drops the date fields.
        if (reminder.isHasRepeatPeriod && !reminder.isHasRepeatMileage) {
            next.isHasMileage = false
            next.isHasNotificationMileage = false
            next.isHasVehicleNotificationMileage = false
        } else if (!reminder.isHasRepeatPeriod && reminder.isHasRepeatMileage) {
            next.isHasDate = false
            next.isHasNotificationPeriod = false
            next.isHasVehicleNotificationPeriod = false
        }
        // Links the child to this reminder; markDone checks this link so that marking the same
        // reminder done again does not save a second child.
        next.parentReminderId = reminder.id
        next.isDone = false
        // The copy does not keep the parent's id; it is saved under the literal "INVALID_ID".
        next.setId("INVALID_ID")
        return reminderStore.save(next)
    }

    /**
     * getQuantityString picks the plural form for value and formats value into it; for example,
     * quantityText(3, "DAY") uses R.plurals.days with count 3. An unknown unit gives an empty
     * string.
     */
    fun quantityText(value: Int, unit: String): String {
        when (unit) {
            "MINUTE" -> {
                return context.resources.getQuantityString(R.plurals.minutes, value, value)
            }
            "HOUR" -> {
                return context.resources.getQuantityString(R.plurals.hours, value, value)
            }
            "DAY" -> {
                return context.resources.getQuantityString(R.plurals.days, value, value)
            }
            "WEEK" -> {
                return context.resources.getQuantityString(R.plurals.weeks, value, value)
            }
            "MONTH" -> {
                return context.resources.getQuantityString(R.plurals.months, value, value)
            }
            "YEAR" -> {
                return context.resources.getQuantityString(R.plurals.years, value, value)
            }
            "SECOND" -> {
                return context.resources.getQuantityString(R.plurals.seconds, value, value)
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * Turning the date off also turns off the notification, vehicle notification and repeat
     * periods; turning it on restores none of them. hasDateSubject emits after the cascade.
     */
    fun setDateEnabled(hasDate:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasDate = hasDate
        if (!hasDate) {
            setNotificationPeriodEnabled(false)
            setVehicleNotificationPeriodEnabled(false)
            setRepeatPeriodEnabled(false)
        }
        hasDateSubject.onNext(hasDate)
    }

    /**
     * Same cascade as setDateEnabled for the three mileage-based flags; enabling mileage leaves
     * them off.
     */
    fun setMileageEnabled(hasMileage:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasMileage = hasMileage
        if (!hasMileage) {
            setNotificationMileageEnabled(false)
            setVehicleNotificationMileageEnabled(false)
            setRepeatMileageEnabled(false)
        }
        hasMileageSubject.onNext(hasMileage)
    }

    fun setNotificationPeriodEnabled(hasNotificationPeriod:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasNotificationPeriod = hasNotificationPeriod
        hasNotificationPeriodSubject.onNext(hasNotificationPeriod)
    }

    /**
     * The value is emitted before the unit, so an observer that combines the two subjects briefly
     * sees the new value with the old unit.
     */
    fun setNotificationPeriodValue(periodValue:Int,periodUnit:String){
        (editModel as VehicleSelectionHandler).reminder.notificationPeriod = periodValue
        (editModel as VehicleSelectionHandler).reminder.notificationPeriodUnit = periodUnit
        notificationPeriodSubject.onNext(periodValue)
        notificationPeriodUnitSubject.onNext(periodUnit)
    }

    fun setNotificationMileageEnabled(hasNotificationMileage:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasNotificationMileage = hasNotificationMileage
        hasNotificationMileageSubject.onNext(hasNotificationMileage)
    }

    fun setVehicleNotificationPeriodEnabled(hasVehicleNotificationPeriod:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasVehicleNotificationPeriod = hasVehicleNotificationPeriod
        hasVehicleNotificationPeriodSubject.onNext(hasVehicleNotificationPeriod)
    }

    fun setVehicleNotificationPeriodValue(periodValue:Int,periodUnit:String){
        (editModel as VehicleSelectionHandler).reminder.vehicleNotificationPeriod = periodValue
        (editModel as VehicleSelectionHandler).reminder.vehicleNotificationPeriodUnit = periodUnit
        vehicleNotificationPeriodSubject.onNext(periodValue)
        vehicleNotificationPeriodUnitSubject.onNext(periodUnit)
    }

    fun setVehicleNotificationMileageEnabled(hasVehicleNotificationMileage:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasVehicleNotificationMileage = hasVehicleNotificationMileage
        hasVehicleNotificationMileageSubject.onNext(hasVehicleNotificationMileage)
    }

    fun setRepeatPeriodEnabled(hasRepeatPeriod:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasRepeatPeriod = hasRepeatPeriod
        hasRepeatPeriodSubject.onNext(hasRepeatPeriod)
    }

    fun setRepeatPeriodValue(periodValue:Int,periodUnit:String){
        (editModel as VehicleSelectionHandler).reminder.repeatPeriod = periodValue
        (editModel as VehicleSelectionHandler).reminder.repeatPeriodUnit = periodUnit
        repeatPeriodSubject.onNext(periodValue)
        repeatPeriodUnitSubject.onNext(periodUnit)
    }

    fun setRepeatMileageEnabled(hasRepeatMileage:Boolean){
        (editModel as VehicleSelectionHandler).reminder.isHasRepeatMileage = hasRepeatMileage
        hasRepeatMileageSubject.onNext(hasRepeatMileage)
    }

    /**
     * Sends consumer the AND of both validation subjects once, and only after each has emitted. An
     * error is logged under a label that carries the line number of the stack frame two entries
     * below getStackTrace.
     */
    fun subscribeWithLogging(consumer: Consumer<Any>) {
        val zipper = BiFunction<Boolean, Boolean, Any> { first, second -> first && second }
        val firstValidation = Observable.combineLatest(validationSubject, validationSubject2, zipper).take(1L)
        val caller = "ReminderEditPresenter - Linenumber: " + Thread.currentThread().stackTrace[2].lineNumber
        firstValidation.subscribe(consumer, Consumer { Timber.e(it, caller) })
    }

    override fun onDestroy() {

    }

    /**
     * Example: (6, "HOUR", separator) gives the label quantityText(6, "HOUR") followed by the
     * separator, with value 6 and unit "HOUR".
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
        // The leading space separates the separator text from the quantity text it is appended to
        // in createPeriodOption.
        return " " + context.getString(R.string.reminder_unit_separator)
    }

    fun createDateOption(date: Long): DateOption {
        val dateOption = DateOption()
        dateOption.value = date
        // The unit holds the vehicle's mileage unit label, not a time unit.
        dateOption.unit = getMileageUnitLabel(context, (editModel as VehicleSelectionHandler).vehicle)
        return dateOption
    }

    fun formatMileage(mileage: Long): String {
        // Locale.US fixes the number format; for example, 12345 gives "12345 " followed by the
        // vehicle's mileage unit label.
        return String.format(Locale.US, "%d %s", mileage, getMileageUnitLabel(context, (editModel as VehicleSelectionHandler).vehicle))
    }

    /**
     * Always five fixed options, in the order 1 hour, 6 hours, 1 day, 2 days and 1 week, each
     * labelled through createPeriodOption.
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

        /**
         * Lists five units; "SECOND" and "MINUTE", which quantityText and saveNextOccurrence also
         * handle, are not among them.
         */
        @JvmField
        val PERIOD_UNITS = Arrays.asList("HOUR", "DAY", "WEEK", "MONTH", "YEAR")
    }

    // the exit dialog's answers (ExitDialogResultHandler): Yes leaves without saving, No saves
    override val exitBackRelay: PublishRelay<Any> = PublishRelay.create()
    override val exitUpRelay: PublishRelay<Any> = PublishRelay.create()
    /**
     * The exit dialog's alternative choice calls refresh instead of saving or leaving.
     */
    override fun onExitDialogAlternative() = refresh()
}
