/*
 * Builds FillDet objects for a fill whose vehicle is always in EUR. It checks the visibility flags
 * derived from the fill currency, the number of fuel entries, the highway share and the draft
 * message.
 */
package app.ralveria

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** Which rows a fill's details show: exchange rate, extra fuel entries, highway/city split, draft. */
class FillDetTest {

    /**
     * Only the fill currency, entry count, highway value and draft message vary; every other text
     * argument is empty and both booleans are false.
     */
    private fun det(fillCurrency: String, entries: Int, highway: Double, draftMessage: String?): FillDet {
        val vehicle = Vehicle().apply { currencyIsoSymbol = "EUR" }
        val fill = Fill().apply { currencyIsoSymbol = fillCurrency }
        // The entries list holds the integers from 0 up to but not including entries, so only its
        // size matters to the flags checked.
        return FillDet(FillDetail(fill, vehicle, highway), "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", false, "", false, "", "", ArrayList(List(entries) { it }), draftMessage)
    }

    @Test
    fun aFillPaidInAnotherCurrencyWithTwoFuelsShowsRateAndSecondEntry() {
        // USD differs from the vehicle's EUR, so the rate row shows; two entries show the second
        // row but not the third; a highway value of 120 shows the split.
        val det = det("USD", entries = 2, highway = 120.0, draftMessage = "")

        assertTrue(det.rateVisible)
        assertTrue(det.secondFuelEntryVisible)
        assertFalse(det.thirdFuelEntryVisible)
        assertTrue(det.highwayCityVisible)
        // an empty message still marks a draft; only null clears it
        assertTrue(det.isDraftStatic)
    }

    @Test
    fun aPlainFillInTheVehicleCurrencyShowsNoExtraRows() {
        // Same currency, one entry, zero highway and a null message together turn every checked
        // row off.
        val det = det("EUR", entries = 1, highway = 0.0, draftMessage = null)

        assertFalse(det.rateVisible)
        assertFalse(det.secondFuelEntryVisible)
        assertFalse(det.highwayCityVisible)
        assertFalse(det.isDraftStatic)
    }
}
