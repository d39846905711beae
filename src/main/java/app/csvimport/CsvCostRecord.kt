/*
 * Adapts one cost row from a CSV import to the record source the importer reads. Most values come
 * from fixed column positions, and the currency comes from the vehicle. Category names are looked
 * up in the injected map, and dates are parsed through the shared import mapper.
 */
package app.csvimport

import app.importer.base.CsvRecordSource
import app.importer.base.ImportMapper

import org.apache.commons.csv.CSVRecord

import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Columns: 0 name, 1 date, 2 odometer, 3 category id, 4 note, 5 cost.
 */
class CsvCostRecord(
    private val importMapper: ImportMapper,
    private val categoryNames: Map<Int, String>,
    val row: CSVRecord,
    private val vehicle: Vehicle
) : CsvRecordSource {

    override fun mileage(): Double {
        // Throws NumberFormatException when column 2 is not a number, and date() falls back to
        // this value.
        return row[2].toDouble()
    }

    override fun tags(): List<String> {
        // A cell that does not parse gives null here, so the row ends up with no tags rather than
        // failing.
        val number = row[3].toIntOrNull()

        // A number with no entry in categoryNames also gives an empty list, so "7" with no name
        // for 7 gives no tags.
        return number?.toInt()
            ?.let { catId -> categoryNames[catId] }
            ?.let { listOf(it) }
            ?: emptyList()
    }

    override fun currencyIsoSymbol(): String {
        return vehicle.currencyIsoSymbol
    }

    override fun currencyRate(): Double {
        // Costs stay in the vehicle's own currency, so the rate is fixed at 1.
        return 1.0
    }

    override fun price(): Double {
        return row[5].toDouble()
    }

    override fun quantity(): Double {
        return 1.0
    }

    override val name: String
        get() = row[0]

    override fun note(): String {
        return row[4]
    }

    override fun date(): Long {
        // With no date or no parse result, the odometer truncated to Long is used: 12.7 gives 12.
        return row[1]?.let { importMapper.parseTimestamp(it) } ?: mileage().toLong()
    }

    override fun revenue(): Boolean {
        return false
    }

}
