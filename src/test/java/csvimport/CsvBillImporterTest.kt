/*
 * Writes a semicolon-separated file, with a header row and 23 columns, into a temporary folder and
 * runs CsvBillImporter on it twice: readStats counts fill and expense rows per car name, and
 * importFile turns the rows into fills and bills. The first test shows that a row with an empty
 * column 2 becomes a fill, while rows with a type in column 2 become bill items grouped into one
 * bill per odometer reading, and that a line of empty cells is not counted. The second test shows
 * that a mapper without date formatters still parses the ISO date in column 3.
 */
package csvimport

import app.importer.base.ImportMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.io.File

/**
 * Robolectric supplies the Application the importer is built with.
 */
@RunWith(RobolectricTestRunner::class)
class CsvBillImporterTest {

    /**
     * A fresh folder for each test, deleted after it, so both tests can write motostat.csv.
     */
    @get:Rule
    val folder = TemporaryFolder()

    // 23 semicolon-separated columns, all empty except the given ones
    private fun row(vararg cells: Pair<Int, String>): String {
        // An index outside 0 to 22 throws here.
        val fields = MutableList(23) { "" }
        cells.forEach { (i, v) -> fields[i] = v }
        // 23 fields joined give 22 separators, the same count as the blank line built with
        // ";".repeat(22).
        return fields.joinToString(";")
    }

    @Test
    fun motostatRowsBecomeFillsAndBillsGroupedByOdometer() {
        // Column 9 is the row's total: the fill's 260 over 40 litres in column 8 gives the price
        // of 6.5 checked below. The two rows at 20100 km share one bill, and the toll at 20500 km
        // gets its own.
        val text = listOf(
            (0 until 23).joinToString(";") { "c$it" },
            row(3 to "2023-06-01", 6 to "20000", 8 to "40", 9 to "260", 10 to "tanked", 11 to "partial",
                12 to "summer", 16 to "0.5", 21 to "Diesel", 22 to "Orlen"),
            row(0 to "1", 2 to "repair", 3 to "2023-06-05", 6 to "20100", 8 to "1", 9 to "300", 10 to "brakes"),
            row(0 to "2", 2 to "custom", 3 to "2023-06-05", 6 to "20100", 9 to "50"),
            row(0 to "3", 2 to "toll", 3 to "2023-06-07", 6 to "20500", 8 to "1", 9 to "12"),
            ";".repeat(22),
        ).joinToString("\n")
        val path = File(folder.root, "motostat.csv").apply { writeText(text) }.path
        val importer = CsvBillImporter(RuntimeEnvironment.getApplication())
        val mapper = ImportMapper()
        // No row fills a car-name column, so both counters are keyed by the empty name.
        val stats = importer.readStats(path, mapper)
        assertEquals(1, stats.fillRecordCountersByCarName[""])
        assertEquals(3, stats.expenseRecordCountersByCarName[""])

        // The vehicle's PLN becomes the bill items' currency, as the last assertion checks.
        val result = importer.importFile(path, mapper, Vehicle().apply { currencyIsoSymbol = "PLN" })
        assertEquals(1, result.fills.size)
        val fill = result.fills[0] as Fill
        assertEquals(20000.0, fill.mileage, 0.0)
        assertEquals(6.5, fill.fuelEntries[0].price, 1e-9)
        // "Diesel" in column 21 comes out as fuel type "on", and "partial" in column 11 as a fill
        // that is not full.
        assertEquals("on", fill.fuelEntries[0].fuelType)
        assertFalse(fill.isFull)
        // The 0.5 in column 16 comes out as trip type 50.
        assertEquals(50L, fill.tripType)
        // The note joins column 10, column 22 and the tire type from column 12, one per line.
        assertEquals("tanked\nOrlen\nTires type: Summer tires", fill.note)

        val bills = result.bills.map { it as Bill }
        assertEquals(listOf(20100.0, 20500.0), bills.map { it.mileage })
        // "repair" is capitalised on import while "custom" keeps its spelling; the custom row
        // leaves column 8 empty and still gets its price of 50.
        assertEquals(listOf("Repair", "custom"), bills[0].billItems.map { it.name })
        assertEquals(listOf(300.0, 50.0), bills[0].billItems.map { it.price })
        assertEquals("brakes", bills[0].note)
        assertEquals("PLN", bills[0].billItems[0].currencyIsoSymbol)
    }

    @Test
    fun aMapperWithoutDateFormattersStillReadsTheRowsDate() {
        val text = listOf((0 until 23).joinToString(";") { "c$it" }, row(3 to "2023-06-01", 6 to "20000", 8 to "40", 9 to "260")).joinToString("\n")
        val path = File(folder.root, "motostat.csv").apply { writeText(text) }.path
        // With no formatters, the date must still come from column 3, which the comment below
        // checks.
        val mapper = ImportMapper().apply { dateTimeFormatters = emptyList() }
        val fill = CsvBillImporter(RuntimeEnvironment.getApplication()).importFile(path, mapper, Vehicle()).fills[0] as Fill
        // the date column, not the odometer reading taken as epoch millis
        assertEquals(ZonedDateTime.of(2023, 6, 1, 0, 0, 0, 0, ZoneId.systemDefault()).toInstant().toEpochMilli(), fill.date)
    }
}
