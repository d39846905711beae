/*
 * Imports a sectioned CSV export. readCsvSections splits the file into Log, Costs and
 * CostCategories line lists by their "##" marker lines, and each list is parsed with Commons CSV
 * after its first line is dropped. importFile turns Log rows into fills and Costs rows into bills.
 * The category id-to-name map is built before the cost rows, so it can be passed into each
 * CsvCostRecord. readStats reads only Log and Costs, feeding sample values into the base class
 * caches and returning counts.
 */
package app.csvimport

import android.content.Context
import app.bill.mapper.toBill
import app.bill.mapper.toBillItem
import app.fuel.FuelCategories.FuelType as FuelCategories
import app.importer.base.ImportMapper
import app.importer.base.ImportMapperBase
import app.importer.base.ImportResult
import app.importer.base.PreProcessResult
import app.importer.base.toFill
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.StringReader
import javax.inject.Inject
import org.apache.commons.csv.CSVFormat
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class CsvImporter @Inject constructor(context: Context) : ImportMapperBase() {
    override fun importFile(filePath: String, importMapper: ImportMapper, vehicle: Vehicle): ImportResult {
        val logLines = arrayListOf<String>()
        val costLines = arrayListOf<String>()
        val categoryLines = arrayListOf<String>()
        readCsvSections(filePath, logLines, costLines, categoryLines)
        // read first section (fuel entries)
        val csvString1 = CSVFormat.DEFAULT.withEscape('\\').parse(StringReader(logLines.drop(1).joinToString("\n")))
        // Rows in which every field is null or empty, such as ",,,", are skipped before mapping.
        val fuelRecords = csvString1
            .filter { p -> p.any { !it.isNullOrEmpty() } }
            .map { r -> toFill(CsvFuelRecord(r, vehicle, importMapper)) }

        // read third section (cost categories)
        val csvString3 = CSVFormat.DEFAULT.withEscape('\\').parse(StringReader(categoryLines.drop(1).joinToString("\n")))
        // Column 0 must parse as an integer, or toInt throws and the whole import fails; a
        // repeated id keeps the last name, e.g. rows 3,Fuel and 3,Tolls give 3 to "Tolls".
        val costCategories = csvString3
            .filter { p -> p.any { !it.isNullOrEmpty() } }
            .map { r -> CsvRecordWrapper(r) }
            .map { v -> Pair(v.record[0].toInt(), v.record[1]) }
            .toMap()

        // read second section (cost entries)
        val csvString2 = CSVFormat.DEFAULT.withEscape('\\').parse(StringReader(costLines.drop(1).joinToString("\n")))
        val costRecords = csvString2
            .filter { p -> p.any { !it.isNullOrEmpty() } }
            .map { r -> CsvCostRecord(importMapper, costCategories, r, vehicle) }
            .filter { p -> p.row[14].toInt() == 0 }
            .map { r ->
                val bill = toBill(r)
                // Each bill gets exactly one item, built from the same cost record.
                bill.billItems.add(toBillItem(r))
                bill
            }

        return ImportResult(fuelRecords, costRecords)
    }

    /**
     * 216 and 217 are checked first and give ADDITIVE; other codes go by the hundreds digit, e.g.
     * 205 / 100 = 2 gives ON. Non-numeric text and codes outside 100..699 give null.
     */
    override fun lookupUnit(s: String): FuelCategories? {
        return when (val code = s?.toIntOrNull()) {
            216, 217 -> FuelCategories.ADDITIVE
            else -> when (code?.div(100)) {
                1 -> FuelCategories.PB
                2 -> FuelCategories.ON
                3 -> FuelCategories.ETHANOL
                4 -> FuelCategories.LPG
                5 -> FuelCategories.CNG
                6 -> FuelCategories.ELECTRIC
                else -> null
            }
        }.also {
            it.toString()
        }
    }

    /**
     * Every input, including empty text, reads as yes.
     */
    override fun parseYesNo(s: String): Boolean = true

    override fun readStats(filePath: String, importOption: ImportMapper): PreProcessResult {
        val logLines = arrayListOf<String>()
        val costLines = arrayListOf<String>()
        // The CostCategories section goes into a throwaway list, since only Log and Costs are
        // counted here.
        readCsvSections(filePath, logLines, costLines, arrayListOf())
        // For each non-empty Log row, columns 12, 3 and 0 go to cacheResult, cacheYesNo and
        // prioritizeFormatter, in that order.
        val counts1 = CSVFormat.DEFAULT.withEscape('\\').parse(StringReader(logLines.drop(1).joinToString("\n")))
            .filter { p -> p.any { !it.isNullOrEmpty() } }
            .fold(mutableMapOf<String, Int>()) { acc, r ->
                cacheResult(r[12], importOption)

                cacheYesNo(r[3], importOption)

                prioritizeFormatter(r[0], importOption)

                // All Log rows are counted under the single key "", so three non-empty rows give
                // {"" to 3}.
                acc[""] = acc.getOrDefault("", 0) + 1
                acc
            }
        // Costs are counted by distinct values in column 1, not by rows: values a, a, b give {""
        // to 2}.
        val counts2 = CSVFormat.DEFAULT.withEscape('\\').parse(StringReader(costLines.drop(1).joinToString("\n")))
            .filter { p -> p.any { !it.isNullOrEmpty() } }.map {
                prioritizeFormatter(it[1], importOption)
                it[1]
            }.let { mutableMapOf("" to it.distinct().size) }

        counts1.toString()
        counts2.toString()

        return PreProcessResult(importOption, counts1, counts2)
    }

    companion object {
        /*
        partition 1: ## Log
        partition 2: ## Costs
        partition 3: ## CostCategories
         */
        private fun readCsvSections(
            filename: String,
            partition1: ArrayList<String>,
            partition2: ArrayList<String>,
            partition3: ArrayList<String>
        ) {
            var br: BufferedReader? = null
            try {
                br = BufferedReader(InputStreamReader(FileInputStream(File(filename))))
                var st = br.readLine()
                // Lines before the first marker land in this throwaway list. After a marker that
                // matches no name, activeList is null and lines are dropped until the next marker.
                var activeList: MutableList<String>? = arrayListOf()
                while (st != null) {
                    // Only lines starting with a quote followed by ## are markers. The first
                    // matching check wins, so a marker naming both Log and Costs opens the Log
                    // section.
                    if (st.startsWith("\"##")) {
                        activeList = when {
                            st.contains("Log") -> partition1
                            st.contains("Costs") -> partition2
                            st.contains("CostCategories") -> partition3
                            else -> null
                        }

                        // Skips the marker itself; the line read next, the header row, is checked
                        // again, so a marker right after it starts its own section.
                        st = br.readLine()
                        continue
                    }

                    activeList?.add(st)

                    st = br.readLine()
                }
            } catch (e: Exception) {
                // Read errors are printed and passed on, so the import fails instead of going on
                // with empty or partial sections.
                e.printStackTrace()
                throw e
            } finally {
                // Runs on success and on failure; br stays null if opening the file threw.
                br?.close()
            }
        }
    }
}
