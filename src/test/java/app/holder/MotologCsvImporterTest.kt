/*
 * Feeds a sectioned CSV export to the importer and checks the fills and bills it builds. A missing
 * file must make the import throw. Each section starts with a marker line followed by its header
 * row. The stats pass runs on the same mapper before the import.
 */
package app.holder

import app.importer.base.ImportMapper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.io.File
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class MotologCsvImporterTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun drivvoFileBecomesFillsAndGroupedBills() {
        // These ten commas fill the columns of the second and third fuel entries. The station,
        // trip and octane columns that follow stay empty, and the notes column comes last.
        val empty = ",".repeat(10)
        val text = """
            ##Refuelling
            Odometer,Date,Fuel,Price,Total,Quantity,Full,F2,P2,T2,Q2,Full2,F3,P3,T3,Q3,Full3,Station,Trip,Octane,Notes
            1000,2023-03-01 10:00,Diesel,5.5,220,40,Yes,$empty,,,first
            1500,2023-03-10 10:00,Diesel,5.6,196,35,No,$empty,,,second
            ##Expense
            Odometer,Date,Cost,Name,Vehicle,Label,Notes
            1100,2023-03-05 09:00,120,Oil,,Service,changed
            1100,2023-03-05 09:00,30,Filter,,Service,
            1400,2023-03-08 12:00,15,Wash,,,
        """.trimIndent()
        // The file lives in a temporary folder, and JUnit deletes that folder after the test.
        val path = File(folder.root, "drivvo.csv").apply { writeText(text) }.path
        val importer = MotologCsvImporter(RuntimeEnvironment.getApplication())
        val mapper = ImportMapper()
        importer.readStats(path, mapper)
        val result = importer.importFile(path, mapper, Vehicle().apply { currencyIsoSymbol = "EUR" })
        val fills = result.fills.map { it as Fill }
        assertEquals(listOf(1000.0, 1500.0), fills.map { it.mileage })
        // Each fill's first fuel entry carries its row's quantity: 40 and 35.
        assertEquals(listOf(40.0, 35.0), fills.map { it.fuelEntries[0].quantity })
        assertEquals("first", fills[0].note)
        // rows with the same date make one bill
        val bills = result.bills.map { it as Bill }
        // The two 1100 rows share a date and form one bill with two items in row order; the 1400
        // row forms a bill of its own.
        assertEquals(listOf(2, 1), bills.map { it.billItems.size })
        assertEquals(listOf("Oil", "Filter"), bills[0].billItems.map { it.name })
        // The item's price comes from the Cost column.
        assertEquals(120.0, bills[0].billItems[0].price, 0.0)
    }

    @Test(expected = FileNotFoundException::class)
    fun drivvoFileGoneBeforeTheImportFails() {
        // The path names a file that is never written.
        MotologCsvImporter(RuntimeEnvironment.getApplication()).importFile(File(folder.root, "gone.csv").path, ImportMapper(), Vehicle())
    }
}
