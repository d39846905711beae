package app.stats

import org.junit.Assert.assertEquals
import org.junit.Test

/** The dashboard's consumption and economy figures are computed in l/100 km and shown in the user's units. */
class StatUnitsTest {

    private fun units(metric: Boolean, distanceUnit: String, fuelUnit: String) = StatUnits(
        FuelConsumptionSummary(1, distanceUnit, linkedMapOf("petrol" to fuelUnit), null),
        FuelEconomySummary(100, distanceUnit, linkedMapOf("petrol" to fuelUnit), null),
        CashConsumptionUnits(100, distanceUnit, distanceUnit, "%s"),
        CashEconomyUnits(distanceUnit, 100, "%s"),
        SpeedUnits(distanceUnit, "h"),
        distanceUnit,
        SerializableMarker(),
        metric
    )

    @Test
    fun tenLitresPer100KmIsShownInTheChosenUnits() {
        val metric = units(true, "km", "litres")
        assertEquals("10.00", metric.formatConsumption("petrol", 10.0))
        // economy is the reciprocal: 10 l/100 km is 10 km per litre
        assertEquals(10.0, metric.scaleEconomy("petrol", 10.0), 1e-9)

        val imperial = units(false, "mile", "us_gal")
        // 10 l/100 km is about 4.25 US gallons per 100 miles, or 23.5 miles per gallon
        assertEquals(4.2514, imperial.scaleConsumption("petrol", 10.0), 1e-4)
        assertEquals("23.52", imperial.formatEconomy("petrol", 10.0))
    }

    @Test
    fun aGroupWithoutAChosenUnitKeepsTheCalculationUnitAndAnUnknownGroupFails() {
        val metric = units(true, "km", "us_gal")
        assertEquals(7.5, metric.scaleConsumption("diesel", 7.5), 1e-9)
        try {
            metric.scaleConsumption("steam", 7.5)
            throw AssertionError("an unknown fuel group must fail")
        } catch (e: RuntimeException) {
            assertEquals("Unknown fuel type group id", e.message)
        }
    }
}
