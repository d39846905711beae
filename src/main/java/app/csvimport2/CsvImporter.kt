/*
 * Imports a sectioned CSV export. splitSections reads the file once and sorts its non-empty lines
 * into car, refuel and bill lists, according to the "#entity:" header above them. readStats and
 * importFile each call it, then parse the refuel and bill sections with Commons CSV, skipping each
 * section's first line as a header row. readStats only counts rows per column 0 and passes each
 * refuel's column 12 to cacheResult. importFile turns the rows into RefuelCsvRecord and
 * BillCsvRecord objects and maps them to fill and bill entities.
 */
package app.csvimport2

import android.content.Context
import app.bill.mapper.toBill
import app.bill.mapper.toBillItem
import app.fuel.FuelCategories.FuelType
import app.importer.base.ImportMapper
import app.importer.base.ImportMapperBase
import app.importer.base.ImportResult
import app.importer.base.PreProcessResult
import app.util.helpers.parseDoubleOrZero
import app.importer.base.toFill
import org.apache.commons.csv.CSVFormat
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.StringReader
import javax.inject.Inject

class CsvImporter @Inject constructor(context: Context) : ImportMapperBase() {
    override fun importFile(filePath: String, importMapper: ImportMapper, vehicle: Vehicle): ImportResult {
        val carJsons = mutableListOf<String>()
        val refuelJsons = mutableListOf<String>()
        val billJsons = mutableListOf<String>()

        splitSections(filePath, carJsons, refuelJsons, billJsons)

        // Process Refuels
        val refuelLines = refuelJsons.drop(1).joinToString("\n")
        // Backslash escapes are honoured, and rows whose fields are all empty, such as a line of
        // only commas, are dropped; splitSections has already removed fully empty lines.
        val refuelRecords = CSVFormat.DEFAULT.withEscape('\\')
            .parse(StringReader(refuelLines))
            .filter { r -> r.any { !it.isNullOrEmpty() } }

        val refuels = mutableListOf<RefuelCsvRecord>()
        // Column 5 is added up as a running total, so each record gets the sum of the earlier rows
        // as its base: rows of 300 and 250 give odometers of 300 and 550.
        var baseOdometer = 0.0
        refuelRecords.forEach { r ->
            refuels.add(RefuelCsvRecord(r, vehicle, baseOdometer, importMapper))
            baseOdometer += r[5].parseDoubleOrZero()
        }

        // Every record is imported, whatever its column 0 (the car name). Bills below follow the same rule.
        val refuelEntities = refuels.map { toFill(it) }

        // Process Bills
        val billLines = billJsons.drop(1).joinToString("\n")
        val billRecords = CSVFormat.DEFAULT.withEscape('\\').parse(StringReader(billLines))
            .filter { r -> r.any { !it.isNullOrEmpty() } }

        val bills = billRecords.map { BillCsvRecord(it) }
        // Every bill gets exactly one item, built from the same row.
        val billEntities = bills.map { billRec -> toBill(billRec).also { b -> b.billItems.add(toBillItem(billRec)) } }

        return ImportResult(
            fills = refuelEntities,
            bills = billEntities
        )
    }

    override fun parseYesNo(s: String) = when (s) {
        else -> true
    }

    /**
     * Maps a numeric fuel code to a FuelType, so "2" gives CNG; text that is not an integer, or a
     * number outside 0 to 7, gives null.
     */
    override fun lookupUnit(s: String) = when (s.toIntOrNull()) {
        0 -> FuelType.PB
        1 -> FuelType.LPG
        2 -> FuelType.CNG
        3 -> FuelType.ON
        4 -> FuelType.FLEX
        5 -> FuelType.ETHANOL
        6 -> FuelType.ELECTRIC
        7 -> FuelType.ADDITIVE
        else -> null
    }

    override fun readStats(
        filePath: String,
        importMapper: ImportMapper,
    ): PreProcessResult {
        val fuelingRecordsToProcess = mutableMapOf<String, Int>()
        val billRecordsToProcess = mutableMapOf<String, Int>()
        val carEntries = mutableListOf<String>()
        val refuelEntries = mutableListOf<String>()
        val billEntries = mutableListOf<String>()

        splitSections(filePath, carEntries, refuelEntries, billEntries)

        carEntries.forEach { carJson ->
        }

        refuelEntries.forEach { refuelJson ->
        }

        // Parsing and filtering match importFile, so the counts cover the same rows that it will
        // import.
        val refuelCsv = refuelEntries.drop(1).joinToString("\n")
        CSVFormat.DEFAULT.withEscape('\\').parse(StringReader(refuelCsv))
            .filter { r -> r.any { !it.isNullOrEmpty() } }
            .forEach { r ->
                cacheResult(r[12], importMapper)
                // Counts rows per column 0, so two refuel rows with the same car name give that
                // name a count of 2.
                r[0].also { s -> fuelingRecordsToProcess[s] = (fuelingRecordsToProcess[s] ?: 0) + 1 }
            }

        val billCsv = billEntries.drop(1).joinToString("\n")
        CSVFormat.DEFAULT.withEscape('\\').parse(StringReader(billCsv))
            .filter { r -> r.any { !it.isNullOrEmpty() } }
            .forEach { r ->
                billRecordsToProcess[r[0]] = (billRecordsToProcess[r[0]] ?: 0) + 1
            }

        return PreProcessResult(importMapper, fuelingRecordsToProcess, billRecordsToProcess)
    }

    companion object {
        fun splitSections(
            filePath: String,
            carEntries: MutableList<String>,
            refuelEntries: MutableList<String>,
            billEntries: MutableList<String>,
        ) {
            try {
                BufferedReader(InputStreamReader(FileInputStream(File(filePath)))).use { reader ->
                    var line = reader.readLine()
                    // Stays null until a recognised header is seen, so lines before the first
                    // header, or under an unknown one such as "#entity: trip", are dropped.
                    var location: MutableList<String>? = null
                    while (line != null) {
                        // A section header line is never taken as data.
                        if (line.startsWith("#entity")) {
                            // Header text must match exactly, so "#entity:refuel" without the
                            // space also leaves the lines after it unassigned.
                            location = when (line) {
                                "#entity: car" -> carEntries
                                "#entity: bill" -> billEntries
                                "#entity: refuel" -> refuelEntries
                                else -> null
                            }
                            line = reader.readLine()
                            continue
                        }
                        if (line!!.isNotEmpty()) {
                            location?.add(line)
                        }
                        line = reader.readLine()
                    }
                }
            } catch (e: Exception) {
                // Any failure is printed and passed on, so a missing or partly read file fails the
                // import instead of yielding empty or partial sections.
                e.printStackTrace()
                throw e
            }
        }
    }
}
