/*
 * Writes a small expense CSV to a temporary folder and maps its columns by index. The importer
 * then runs twice over the same file, path and mapper: once to count the expense records and once
 * to turn the rows into bills. Because both passes read the same rows, the count and the bills
 * describe the same data.
 */
package app.data

import app.importer.base.ImportMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CsvFuelImporterTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun manualExpenseRowsAreGroupedIntoBillsByDate() {
        // The header is followed by five rows: a dated row, a row with only an item and an amount,
        // a row repeating the date, an all-empty row, and a later dated revenue row.
        val path = File(folder.root, "bills.csv").apply {
            writeText(
                "date,odo,item,amount,category,income\n" +
                    "2023-07-01,5000,Oil,100,Service,No\n" +
                    ",,Filter,20,,\n" +
                    "2023-07-01,5000,Wipers,15,,\n" +
                    ",,,,,\n" +
                    "2023-07-09,5300,Parking,5,,Yes\n"
            )
        }.path
        val importer = CsvFuelImporter(RuntimeEnvironment.getApplication())
        val mapper = ImportMapper(EntryGroup.EXPENSE_REVENUE, mutableMapOf(
            ExpenseRevenueColumn.DATE to 0, ExpenseRevenueColumn.ODOMETER to 1, ExpenseRevenueColumn.NAME to 2,
            ExpenseRevenueColumn.AMOUNT to 3, ExpenseRevenueColumn.CATEGORY to 4, ExpenseRevenueColumn.IS_REVENUE to 5), mutableMapOf())
        val stats = importer.readStats(path, mapper)
        // Five data rows give 4 records because the all-empty row is not counted.
        assertEquals(4, stats.expenseRecordCountersByCarName[""])

        val bills = importer.importFile(path, mapper, Vehicle().apply { currencyIsoSymbol = "PLN" }).bills.map { it as Bill }
        assertEquals(2, bills.size)
        // an empty date cell and the same date text both join the open bill
        assertEquals(listOf("Oil", "Filter", "Wipers"), bills[0].billItems.map { it.name })
        assertEquals(listOf(100.0, 20.0, 15.0), bills[0].billItems.map { it.price })
        // The mileage comes from the opening row's odometer; the later rows of the same bill
        // either repeat it or leave it empty.
        assertEquals(5000.0, bills[0].mileage, 0.0)
        // The date cell has no time, so the expected timestamp is midnight of that day in the
        // system's time zone.
        assertEquals(LocalDate.of(2023, 7, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), bills[0].date)
        // Income "No" on the opening row makes the bill an expense, and the blank income cells
        // after it leave that unchanged; "Yes" on the later row makes that bill revenue.
        assertFalse(bills[0].revenue)
        assertEquals(listOf("Parking"), bills[1].billItems.map { it.name })
        assertTrue(bills[1].revenue)
    }
}
