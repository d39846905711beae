package app.csvimport

import app.importer.base.CsvRecordSource
import app.importer.base.ImportMapper

import org.apache.commons.csv.CSVRecord

import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Columns: 0 name, 1 date, 2 amount, 3 category id, 4 note, 5 mileage.
 */
class CsvCostRecord(
    private val importMapper: ImportMapper,
    private val categoryNames: Map<Int, String>,
    private val row: CSVRecord,
    private val vehicle: Vehicle
) : CsvRecordSource {

    override fun getAmount(): Double {
        // Non-numeric text throws NumberFormatException.
        return row[2].toDouble()
    }

    override fun getCategories(): List<String> {
        // A missing, non-integer or unmapped category id gives an empty list instead of failing.
        val number = row[3].toIntOrNull()

        return number?.toInt()
            ?.let { catId -> categoryNames[catId] }
            ?.let { listOf(it) }
            ?: emptyList()
    }

    override fun getCurrencySymbol(): String {
        return vehicle.currencyIsoSymbol
    }

    override fun getExchangeRate(): Double {
        return 1.0
    }

    override fun getMileage(): Double {
        return row[5].toDouble()
    }

    override fun getMultiplier(): Double {
        return 1.0
    }

    override fun getName(): String {
        return row[0]
    }

    override fun getNote(): String {
        return row[4]
    }

    override fun getTimestamp(): Long {
        // With no date or no parse result, the amount truncated to Long is used: 12.7 gives 12.
        return row[1]?.let { importMapper.parseTimestamp(it) } ?: getAmount().toLong()
    }

    override fun isIgnored(): Boolean {
        return false
    }

}
