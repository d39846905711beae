/*
 * Checks FuelUnitConstants: one mile converts to 1.609344 km, index 2 of timeFactorsB holds
 * 1/3600, and an unknown unit returns the value unchanged.
 */
package pathutil

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FuelUnitConstantsTest {

    @Test
    fun milesConvertToKilometresThroughTheFactorTables() {
        assertEquals(1.609344, FuelUnitConstants.convert(1.0, "mile", "km"), 1e-6)
        assertEquals(1.0 / 3600.0, FuelUnitConstants.timeFactorsB[2], 1e-12)
        assertEquals(1.0, FuelUnitConstants.convert(1.0, "xx", "km"), 0.0)
    }
}
