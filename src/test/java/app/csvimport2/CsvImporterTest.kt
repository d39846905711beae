/*
 * Imports a sectioned CSV in which each "#entity: <name>" line opens a block whose next line is a
 * header, followed by car, refuel or bill rows. readStats counts refuel and bill rows per car
 * name, importFile turns refuel rows into fills and bill rows into bills, and toFill maps a single
 * RefuelCsvRecord. Each RefuelCsvRecord is given the distance travelled before it, so odometer
 * values are running sums of the distance column.
 */
package app.csvimport2

import app.importer.base.ImportMapper
import app.importer.base.toFill
import org.apache.commons.csv.CSVFormat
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

    // refuel: 0 car, 1 date, 2 quantity, 5 distance, 6 price, 8/10 notes, 9 full code, 12 fuel code, 19 currency, 20 rate
    private val refuel1 = "Golf,2023-04-01 08:00,40,x,x,500,6.5,x,first,0,a,x,3,x,x,x,x,x,x,EUR,4.5"
    /**
     * The last column is empty, so there is no rate, and the fill's currency rate falls back to
     * 1.0.
     */
    private val refuel2 = "Golf,2023-04-10 08:00,30,x,x,300,6.4,x,second,7,b,x,3,x,x,x,x,x,x,EUR,"

    @Test
    fun myCarsSectionsAreCountedAndRefuelRowsBecomeFills() {
        val text = listOf(
            "#entity: car", "name", "Golf",
            "#entity: refuel", "header", refuel1, refuel2,
            "#entity: bill", "header", "Golf,Service,120,2023-04-05 10:00,oil,EUR,",
        ).joinToString("\n")
        val path = File(folder.root, "mycars.csv").apply { writeText(text) }.path
        val importer = CsvImporter(RuntimeEnvironment.getApplication())
        val mapper = ImportMapper()
        val stats = importer.readStats(path, mapper)
        // Unlike the other importer's export, the counts here are keyed by the car name in column
        // 0.
        assertEquals(2, stats.fillRecordCountersByCarName["Golf"])
        assertEquals(1, stats.expenseRecordCountersByCarName["Golf"])
        // the fill each refuel row maps to: odometer is the running sum of column 5 before the row
        val rows = CSVFormat.DEFAULT.parse(java.io.StringReader("$refuel1\n$refuel2")).records
        // Prior distance 0.0 plus 500 gives 500; prior 500.0 plus 300 gives 800.
        val first = toFill(RefuelCsvRecord(rows[0], Vehicle(), 0.0, mapper))
        val second = toFill(RefuelCsvRecord(rows[1], Vehicle(), 500.0, mapper))
        assertEquals(500.0, first.mileage, 0.0)
        assertEquals(800.0, second.mileage, 0.0)
        assertEquals("on", first.fuelEntries[0].fuelType)
        assertEquals(4.5, first.currencyRate, 0.0)
        assertEquals(1.0, second.currencyRate, 0.0)
        // The notes in columns 8 and 10 are joined with " | ".
        assertEquals("first | a", first.note)
        assertTrue(first.isFull)
        assertFalse(second.isFull)
        assertTrue(second.isAfterMissed)
    }

    /**
     * With no car section present, importFile must keep the running sum itself across rows, giving
     * the same 500 and 800 as the hand-built records.
     */
    @Test
    fun myCarsRefuelAndBillRowsAreImported() {
        val text = listOf(
            "#entity: refuel", "header", refuel1, refuel2,
            "#entity: bill", "header", "Golf,Service,120,2023-04-05 10:00,oil,EUR,",
        ).joinToString("\n")
        val path = File(folder.root, "mycars.csv").apply { writeText(text) }.path
        val result = CsvImporter(RuntimeEnvironment.getApplication()).importFile(path, ImportMapper(), Vehicle())
        assertEquals(listOf(500.0, 800.0), result.fills.map { (it as pl.taltaza.motolog.common.model.fill.Fill).mileage })
        assertEquals(1, result.bills.size)
    }

    @Test(expected = FileNotFoundException::class)
    fun myCarsFileGoneBeforeTheImportFails() {
        // The path names a file that was never written.
        CsvImporter(RuntimeEnvironment.getApplication()).importFile(File(folder.root, "gone.csv").path, ImportMapper(), Vehicle())
    }
}
