package app.reminders

import app.bill.BillRepository
import app.bill.BillRepository2
import app.dal.fill.FillRepository
import app.reminder3.ReminderRepository
import app.repo.TripRepository
import app.stats.ScreenLifecycleObserver
import app.stats.VehiclePresenter
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import javax.inject.Inject
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import pl.taltaza.motolog.app.R

/**
 * The holder of the reminder details the timeline and the reminder list show (their
 * reminderDetHolder): the reminders of the current vehicle, each with its vehicle and the urgency of its due date and
 * due mileage against now and the vehicle's latest mileage (the greatest of its fills', bills' and trips' mileage).
 */
class ReminderDetHolder @Inject constructor(
    currentVehicleHolder: VehiclePresenter,
    reminderRepository: ReminderRepository,
    fillRepository: FillRepository,
    billRepository: BillRepository,
    tripRepository: TripRepository
) : ScreenLifecycleObserver, ReminderDetailsHolder {

    override val reminderDetailsStream: Flowable<List<ReminderDetail>> = currentVehicleHolder.vehicleIdStream.switchMap { vehicle ->
        val mileage = Flowable.combineLatest(
            fillRepository.observeItems(vehicle.id).map { fills -> fills.maxOfOrNull { it.mileage } ?: 0.0 }.onErrorReturnItem(0.0),
            (billRepository as BillRepository2).observeBillsForVehicle(vehicle.id),
            tripRepository.observeItems(vehicle.id).map { trips -> trips.maxOfOrNull { it.mileageEnd } ?: 0.0 }.onErrorReturnItem(0.0),
            MaxOfThree() as Function3<Any, Any, Any, Any>)
        Flowable.combineLatest(reminderRepository.observeItems(vehicle.id), mileage, BiFunction { reminders: List<pl.taltaza.motolog.common.model.reminder.Reminder>, latest: Any ->
            reminders.map { ReminderDetail(vehicle, it).apply { setUrgency(latest as Double) } }
        })
    }

    override fun onEnterBackground() {
    }
}

/**
 * The due date's and the due mileage's urgency colours (daysLeft, distanceLeft), as the reminder list's mapper sets
 * them: past due, inside the vehicle notification period or mileage before it, or neither. A done reminder takes
 * the plain colour; a reminder without a date or mileage leaves that row's colour alone.
 */
internal fun ReminderDetail.setUrgency(mileage: Double) {
    if (reminder.isHasDate) {
        val now = ZonedDateTime.now()
        val dueDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(reminder.date), ZoneId.systemDefault())
        val period = reminder.vehicleNotificationPeriod.toLong()
        // moment from which the reminder is shown as upcoming
        val notifyDate = when (reminder.vehicleNotificationPeriodUnit) {
            "MINUTE" -> dueDate.minusMinutes(period)
            "SECOND" -> dueDate.minusSeconds(period)
            "DAY" -> dueDate.minusDays(period)
            "HOUR" -> dueDate.minusHours(period)
            "WEEK" -> dueDate.minusWeeks(period)
            "YEAR" -> dueDate.minusYears(period)
            "MONTH" -> dueDate.minusMonths(period)
            else -> dueDate.minusHours(period)
        }
        daysLeft = when {
            reminder.isDone -> R.attr.reminderDueColor
            now.isAfter(dueDate) -> R.attr.reminderOverdueColor
            now.isAfter(notifyDate) && reminder.isHasVehicleNotificationPeriod -> R.attr.reminderSoonColor
            else -> R.attr.reminderDueColor
        }
    }
    if (reminder.isHasMileage) {
        // The notification threshold is strict: 500 left with a threshold of 500 is no warning.
        distanceLeft = when {
            reminder.isDone -> R.attr.reminderDueColor
            reminder.mileage <= mileage -> R.attr.reminderOverdueColor
            reminder.mileage - mileage < reminder.vehicleNotificationMileage && reminder.isHasVehicleNotificationMileage -> R.attr.reminderSoonColor
            else -> R.attr.reminderDueColor
        }
    }
}
