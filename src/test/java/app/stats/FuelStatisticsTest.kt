package app.stats

import app.fuel.FuelCategories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** Consumption is the fuel put in after a full fill divided by the distance to the next full fill. */
@RunWith(RobolectricTestRunner::class)
class FuelStatisticsTest {

    private fun fill(id: String, mileage: Double, date: Long, litres: Double, full: Boolean) = Fill().apply {
        setId(id)
        vehicleId = "car"
        this.mileage = mileage
        this.date = date
        fuelEntries = mutableListOf(FuelEntry(quantity = litres, price = 1.5, fuelType = "pb", full = full))
    }

    private val petrol = FuelCategories.FuelType.getFuelType("pb").fuelTypeGroup.id

    @Test
    fun savedFillsGiveTheAverageConsumptionPerFuelGroup() {
        // newest first, as the fill list holds them
        val fills = listOf(
            fill("c", 1900.0, 3, 32.0, true),
            fill("b", 1500.0, 2, 40.0, true),
            fill("a", 1000.0, 1, 30.0, true)
        )
        val stats = FuelStatistics(Vehicle(), fills)

        // 40 l over 500 km, then 32 l over 400 km: 72 l over 900 km
        assertEquals(32.0 / 400.0, stats.summariesByVehicle["c"]!![petrol]!!.averageConsumption, 1e-9)
        assertEquals(40.0 / 500.0, stats.summariesByVehicle["b"]!![petrol]!!.averageConsumption, 1e-9)
        assertEquals(72.0 / 900.0, stats.averageConsumption[petrol]!!, 1e-9)
        assertEquals(0.08, stats.minConsumption[petrol]!!, 1e-9)
        assertEquals(0.08, stats.maxConsumption[petrol]!!, 1e-9)
    }

    @Test
    fun aPartialFillIsCountedInTheNextFullSegment() {
        val fills = listOf(
            fill("c", 1600.0, 3, 20.0, true),
            fill("b", 1300.0, 2, 25.0, false),
            fill("a", 1000.0, 1, 30.0, true)
        )
        val stats = FuelStatistics(Vehicle(), fills)

        // 20 l + 25 l over 600 km
        assertEquals(45.0 / 600.0, stats.averageConsumption[petrol]!!, 1e-9)
        assertFalse(stats.averageConsumption.containsKey("diesel"))
    }

    @Test
    fun aPartialFillAfterAMissedFillEndsTheOpenSegment() {
        val fills = listOf(
            fill("d", 1900.0, 4, 30.0, true),
            fill("c", 1600.0, 3, 20.0, true),
            fill("b", 1300.0, 2, 25.0, false).apply { fuelEntries[0].afterMissed = true },
            fill("a", 1000.0, 1, 30.0, true)
        )
        val stats = FuelStatistics(Vehicle(), fills)

        // only d after c counts: the stretch from a to c spans a fill that was not recorded
        assertEquals(30.0 / 300.0, stats.averageConsumption[petrol]!!, 1e-9)
    }
}
