package app.fuel

import org.junit.Assert.assertEquals
import org.junit.Test
import app.fuel.FuelCategories.FuelCategory

/** The statistics compute in one unit per category: quantities and prices are brought into it. */
class FuelCategoriesTest {

    @Test
    fun gallonsAndTheirPriceBecomeLitresAtTheSameCost() {
        // 10 US gallons at 3.00 a gallon
        val litres = FuelCategories.convertQuantity(10.0, "us_gal", FuelCategory.PETROL)
        val pricePerLitre = FuelCategories.convertPrice(3.0, "us_gal", FuelCategory.PETROL)

        assertEquals(37.854, litres, 0.001)
        assertEquals(0.7925, pricePerLitre, 0.0001)
        assertEquals(30.0, litres * pricePerLitre, 1e-9)
        // the sample data goes the other way: litres to the fill's unit
        assertEquals(10.0, FuelCategories.consumption(litres, "us_gal", FuelCategory.PETROL), 1e-9)
    }

    @Test
    fun aUnitTheCategoryDoesNotListIsTakenAsItsCalculationUnit() {
        assertEquals(12.5, FuelCategories.convertQuantity(12.5, "uk_gal", FuelCategory.ELECTRIC), 0.0)
        assertEquals(FuelCategory.COMPRESSED_GAS, FuelCategories.FuelType.fromSymbol("cng").fuelTypeGroup)
        // an unknown fuel symbol is read as petrol, the default of a fuel entry
        assertEquals(FuelCategories.FuelType.PB, FuelCategories.FuelType.fromSymbol("rocket"))
    }
}
