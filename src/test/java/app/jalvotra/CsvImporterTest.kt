/*
 * Tests the importer for a seven-column fill log. Rows become fills with their date, mileage,
 * price, quantity, note, currency and flags. A file with another header, or with no content, gives
 * no fills. readStats counts the records per car name before importFile builds them.
 */
package app.jalvotra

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
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CsvImporterTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Each test writes the same file name inside its own temporary folder.
     */
    private fun file(text: String) = File(folder.root, "mileage.csv").apply { writeText(text) }.path

    @Test
    fun mileageLogRowsBecomeFills() {
        // The quoted 30,5 stays one field despite its comma. The last row has every field empty,
        // so only two records are expected.
        val path = file(
            "Date,Mileage,Quantity,Total,Comment,Partial,Missed\n" +
                "2023-05-01,12000,40,200,first,No,No\n" +
                "2023-05-20,12600,\"30,5\",183,,Yes,Yes\n" +
                ",,,,,,\n"
        )
        val importer = CsvImporter(RuntimeEnvironment.getApplication())
        val mapper = ImportMapper()
        val stats = importer.readStats(path, mapper)
        // The log has no car column, so every record is counted under the empty name.
        assertEquals(2, stats.fillRecordCountersByCarName[""])
        val fills = importer.importFile(path, mapper, Vehicle().apply { currencyIsoSymbol = "USD" }).fills
            .map { it as pl.taltaza.motolog.common.model.fill.Fill }
        assertEquals(2, fills.size)
        val first = fills[0]
        // A date without a time is read as midnight in the default time zone.
        assertEquals(LocalDate.of(2023, 5, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), first.date)
        assertEquals(12000.0, first.mileage, 0.0)
        // The price is derived: a total of 200 over a quantity of 40 gives 5.0 per unit.
        assertEquals(5.0, first.fuelEntries[0].price, 1e-9)
        assertEquals("first", first.note)
        assertEquals("USD", first.currencyIsoSymbol)
        // Partial No makes the fill full, and Missed No leaves the missed flag off.
        assertTrue(first.isFull)
        assertFalse(first.isAfterMissed)
        val second = fills[1]
        // The comma is read as a decimal separator, so 30,5 becomes 30.5.
        assertEquals(30.5, second.fuelEntries[0].quantity, 1e-9)
        // Partial Yes makes the fill partial, and Missed Yes sets the missed flag.
        assertFalse(second.isFull)
        assertTrue(second.isAfterMissed)
    }

    @Test
    fun fileWithoutTheSevenColumnHeaderGivesNothing() {
        // Only three of the seven expected columns are present.
        val path = file("Date,Mileage,Quantity\n2023-05-01,12000,40\n")
        assertTrue(CsvImporter(RuntimeEnvironment.getApplication()).importFile(path, ImportMapper(), Vehicle()).fills.isEmpty())
    }

    @Test
    fun emptyFileGivesNothing() {
        val path = file("")
        val importer = CsvImporter(RuntimeEnvironment.getApplication())
        // An empty file gives no counters and no fills, and raises no exception.
        assertTrue(importer.readStats(path, ImportMapper()).fillRecordCountersByCarName.isEmpty())
        assertTrue(importer.importFile(path, ImportMapper(), Vehicle()).fills.isEmpty())
    }
}
