package app.finance

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.stats.StatCardFactories
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.ZonedDateTime
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** The money figures by period: a period total counts only its own records, the all-time ones every record. */
@RunWith(RobolectricTestRunner::class)
class FinanceSummaryBuilderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun fill(date: Long, litres: Double, price: Double, rate: Double) = Fill().apply {
        this.date = date
        currencyRate = rate
        fuelEntries = mutableListOf(FuelEntry(quantity = litres, price = price, fuelType = "pb", full = true))
    }

    @Test
    fun periodTotalsCountOnlyTheirPeriodAndAveragesSpreadOverTheMonths() {
        val now = System.currentTimeMillis()
        val twoYearsAgo = ZonedDateTime.now().minusYears(2).toInstant().toEpochMilli()
        // 20 EUR now; 20 l at 1.5 in another currency at rate 2: 60 EUR two years ago
        val fills = listOf(fill(now, 10.0, 2.0, 1.0), fill(twoYearsAgo, 20.0, 1.5, 2.0))
        val values = FinanceSummaryBuilder(context, NumberFormatCache(Locale.US))
            .buildSummaries(context, Vehicle().apply { currencyIsoSymbol = "EUR" }, fills, emptyList(), emptyList(), null, null)
            .associateBy { it.vehicleDisplaySettingDef }

        assertEquals("€80.00", values[StatCardFactories.FILL_COST]!!.label)
        assertEquals("€20.00", values[StatCardFactories.FILL_COST_THIS_YEAR]!!.label)
        assertEquals("€20.00", values[StatCardFactories.FILL_COST_THIS_MONTH]!!.label)
        // 80 EUR over the 25 months from the first fill to now, both counted
        assertEquals("€3.20", values[StatCardFactories.FILL_COST_PER_MONTH]!!.label)
        // with no revenue the balance is the cost, shown as its size and marked negative
        assertEquals("€80.00", values[StatCardFactories.FINANCES]!!.label)
        assertEquals(true, values[StatCardFactories.FINANCES]!!.negative)
    }
}
