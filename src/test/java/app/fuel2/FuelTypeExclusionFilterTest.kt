package app.fuel2

import app.fuel.FuelCategories.FuelType
import org.junit.Assert.assertEquals
import org.junit.Test

/** A fill-up's extra fuel entry is offered only the fuel types the other entries do not use. */
class FuelTypeExclusionFilterTest {

    @Test
    fun typesOfTheOtherTwoEntriesAreLeftOut() {
        val offered = FuelTypeExclusionFilter().apply(FuelType.values().toList(), "pb", "lpg")

        assertEquals(FuelType.values().toList() - FuelType.PB - FuelType.LPG, offered)
    }

    @Test
    fun withOneOtherEntryOnlyItsTypeIsLeftOut() {
        assertEquals(listOf(FuelType.ON, FuelType.CNG), FuelTypeFilter().apply(listOf(FuelType.PB, FuelType.ON, FuelType.CNG), "pb"))
    }
}
