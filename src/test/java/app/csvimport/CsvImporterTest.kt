/*
 * Imports CSV exports written to a temporary file, using two importers. CsvImporter reads a
 * sectioned, quoted export with vehicle, log, cost category and cost blocks; readStats counts fill
 * rows, and importFile turns log rows into fills and cost rows into bills. CsvFuelImporter reads a
 * plain file with a header row, whose columns are bound to fields by an ImportMapper built from
 * column indices. A bad number or a missing file is expected to throw rather than be skipped.
 */
package app.csvimport

import app.data.CsvFuelImporter
import app.data.EntryGroup
import app.data.ImportColumn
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
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.io.File
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class CsvImporterTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val context get() = RuntimeEnvironment.getApplication()
    private val vehicle = Vehicle().apply { currencyIsoSymbol = "PLN" }

    /**
     * Every call writes the same import.csv and replaces earlier text; TemporaryFolder deletes the
     * file after the test.
     */
    private fun file(text: String): String = File(folder.root, "import.csv").apply { writeText(text) }.path

    /**
     * Each section starts with a "## " line followed by its own header row; the two log rows
     * become fills, and one of the two cost rows is an income.
     */
    private val fuelioLog = """
        "## Vehicle"
        "Name","Description"
        "Car",""
        "## Log"
        "Data","Odo (km)","Fuel (litres)","Full","Price (optional)","l/100km (optional)","latitude (optional)","longitude (optional)","City (optional)","Notes (optional)","Missed","TankNumber","FuelType","VolumePrice","StationID","ExcludeDistance"
        "2023-01-05 10:00","10500","40.0","1","200.0","0","52.1","21.0","Orlen","first","0","1","110","5.0","0","0"
        "2023-01-20 18:30","11100","35.5","1","180.0","0","0","0","","second","1","1","210","5.1","0","12"
        "## CostCategories"
        "CostTypeID","Name"
        "1","Service"
        "## Costs"
        "CostTitle","Date","Odo","CostTypeID","Notes","Cost","flag","idR","read","RemindOdo","RemindDate","isTemplate","RepeatOdo","RepeatMonths","isIncome"
        "Oil change","2023-01-10","10600","1","synthetic","150.0","0","0","0","0","","0","0","0","0"
        "Sold parts","2023-01-12","10700","1","","50.0","0","0","0","0","","0","0","0","1"
    """.trimIndent()

    @Test
    fun fuelioFileBecomesFillsAndBills() {
        val importer = CsvImporter(context)
        val path = file(fuelioLog)
        val mapper = ImportMapper()
        val stats = importer.readStats(path, mapper)
        // Both log rows are counted under the empty car name, even though the vehicle section
        // names the car "Car".
        assertEquals(2, stats.fillRecordCountersByCarName[""])
        val result = importer.importFile(path, mapper, vehicle)
        assertEquals(2, result.fills.size)
        val first = result.fills[0] as pl.taltaza.motolog.common.model.fill.Fill
        assertEquals(10500.0, first.mileage, 0.0)
        // FuelType 110 is expected as "pb", and 210 in the second row as "on".
        assertEquals("pb", first.fuelEntries[0].fuelType)
        // The station takes its name from the City column.
        assertEquals("Orlen", first.gasStation?.name)
        val second = result.fills[1] as pl.taltaza.motolog.common.model.fill.Fill
        assertEquals("on", second.fuelEntries[0].fuelType)
        // Missed=1 sets isAfterMissed, and ExcludeDistance 12 becomes pbTrip 12.0.
        assertTrue(second.isAfterMissed)
        assertEquals(12.0, second.pbTrip, 0.0)
        // the income row (isIncome=1) is left out
        assertEquals(1, result.bills.size)
        val bill = result.bills[0] as pl.taltaza.motolog.common.model.bill.Bill
        assertEquals(10600.0, bill.mileage, 0.0)
        assertEquals(150.0, bill.billItems[0].price, 0.0)
        // No cost column carries a currency, so the item takes PLN from the vehicle passed in.
        assertEquals("PLN", bill.billItems[0].currencyIsoSymbol)
    }

    @Test
    fun fuelioStationWestOfGreenwichKeepsItsPlace() {
        // Replaces the first row's latitude, longitude and city with 40.7, -74.0 and another
        // station name; the negative longitude must survive the import unchanged.
        val west = fuelioLog.replace("\"52.1\",\"21.0\",\"Orlen\"", "\"40.7\",\"-74.0\",\"Shell\"")
        val first = CsvImporter(context).importFile(file(west), ImportMapper(), vehicle).fills[0]
            as pl.taltaza.motolog.common.model.fill.Fill
        assertEquals("Shell", first.gasStation?.name)
        assertEquals(-74.0, first.gasStation!!.lng, 0.0)
    }

    @Test(expected = NumberFormatException::class)
    fun fuelioRowWithTextOdometerFails() {
        // Only the second row's odometer becomes "eleven", and the whole import then throws
        // instead of skipping that row.
        val bad = fuelioLog.replace("\"11100\"", "\"eleven\"")
        CsvImporter(context).importFile(file(bad), ImportMapper(), vehicle)
    }

    @Test
    fun manualFileUsesTheMappedColumns() {
        val importer = CsvFuelImporter(context)
        // A header row, two data rows and one row of empty fields; the count of 2 below shows that
        // the empty row does not become a fill.
        val path = file("date,odo,litres,price,fuel,full\n2023-02-01,1000,30,150,Diesel,Yes\n,,,,,\n2023-02-15,1400,28,140,Benzin,No\n")
        val header = importer.preProcess(path)
        // The header gives only names, so each column must be mapped; the names come back in file
        // order.
        assertTrue(header.isRecordMappingRequired)
        assertEquals(listOf("date", "odo", "litres", "price", "fuel", "full"), header.columnNamesToIndices.keys.toList())
        // Each ImportColumn points at a zero-based column index; for example, ODOMETER at index 1
        // reads 1000 and 1400.
        val mapper = ImportMapper(EntryGroup.FILL, mutableMapOf(
            ImportColumn.DATE to 0, ImportColumn.ODOMETER to 1, ImportColumn.VOLUME to 2,
            ImportColumn.PRICE to 3, ImportColumn.FUEL_NAME to 4, ImportColumn.FULL to 5), mutableMapOf())
        val stats = importer.readStats(path, mapper)
        assertEquals(2, stats.fillRecordCountersByCarName[""])
        val fills = importer.importFile(path, mapper, vehicle).fills.map { it as pl.taltaza.motolog.common.model.fill.Fill }
        assertEquals(listOf(1000.0, 1400.0), fills.map { it.mileage })
        // Diesel maps to "on" and Benzin to "pb"; "No" in the full column leaves the second fill
        // not full.
        assertEquals(listOf("on", "pb"), fills.map { it.fuelEntries[0].fuelType })
        assertFalse(fills[1].isFull)
    }

    @Test(expected = FileNotFoundException::class)
    fun fuelioFileGoneBeforeTheImportFails() {
        // The path names a file that was never written.
        CsvImporter(context).importFile(File(folder.root, "gone.csv").path, ImportMapper(), vehicle)
    }
}
