/*
 * Builds the default settings for a new reminder of one vehicle, and pairs a reminder with that
 * vehicle. The two-argument apply turns two mileage figures into a Reminder that is due one month
 * ahead. The one-argument apply wraps a reminder and the vehicle into a VehicleSelectionHandler.
 */
package pl.taltaza.motolog.app.ui.reminder.edit

import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class NewReminderCombiner(val vehicle: Vehicle) : Function<Reminder, Any>, BiFunction<Double, Double, Reminder> {

        override fun apply(max: Double, avg: Double): Reminder {
            // The larger figure is truncated to a whole number. For example, max 45210.7 and avg
            // 44800.0 give 45210, which is stored below as 55210. If either input is NaN, the
            // result is 0, so the stored mileage becomes 10000.
            val mileage = Math.max(max, avg).toLong()
            return Reminder().apply {
                vehicleId = vehicle.id
                isHasDate = true
                date = GregorianCalendar().apply {
                    time = Date()
                    // Calendar adds the month in local time and clamps the day when needed, so the
                    // 31st of a month can become the last day of a shorter month.
                    add(Calendar.MONTH, 1)
                }.timeInMillis
                isHasMileage = false
                this.mileage = mileage + 10000
                isHasRepeatPeriod = false
                repeatPeriod = 1
                repeatPeriodUnit = "MONTH"
                isHasRepeatMileage = false
                repeatMileage = 2000
                isHasNotificationPeriod = true
                notificationPeriod = 1
                notificationPeriodUnit = "DAY"
                isHasNotificationMileage = false
                notificationMileage = 500
                isHasVehicleNotificationPeriod = true
                vehicleNotificationPeriod = 1
                vehicleNotificationPeriodUnit = "WEEK"
                isHasVehicleNotificationMileage = false
                vehicleNotificationMileage = 2000
            }
        }

    override fun apply(reminder: Reminder): Any {
        return VehicleSelectionHandler().apply {
            this.vehicle = this@NewReminderCombiner.vehicle
            this.reminder = reminder
        }
    }

}
