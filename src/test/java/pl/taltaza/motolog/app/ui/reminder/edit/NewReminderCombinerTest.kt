package pl.taltaza.motolog.app.ui.reminder.edit

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** The reminder a new entry starts from: due by date in a month, by mileage 10000 past the vehicle's. */
class NewReminderCombinerTest {

    private val vehicle = Vehicle().apply { id = "v1" }

    @Test
    fun newReminderIsDueInAMonthAndTenThousandPastTheHighestMileage() {
        val before = Calendar.getInstance().apply { add(Calendar.MONTH, 1) }.timeInMillis
        val reminder = NewReminderCombiner(vehicle).apply(52000.0, 51000.0)
        val after = Calendar.getInstance().apply { add(Calendar.MONTH, 1) }.timeInMillis

        assertEquals("v1", reminder.vehicleId)
        assertTrue(reminder.isHasDate)
        assertTrue(reminder.date in before..after)
        // The mileage target is set but off until the user turns it on.
        assertFalse(reminder.isHasMileage)
        assertEquals(62000L, reminder.mileage)
        assertTrue(reminder.isHasNotificationPeriod)
        assertEquals("DAY", reminder.notificationPeriodUnit)
    }

    @Test
    fun editModelPairsReminderWithVehicle() {
        val reminder = NewReminderCombiner(vehicle).apply(0.0, 0.0)
        val model = NewReminderCombiner(vehicle).apply(reminder) as VehicleSelectionHandler
        assertSame(reminder, model.reminder)
        assertSame(vehicle, model.vehicle)
    }
}
