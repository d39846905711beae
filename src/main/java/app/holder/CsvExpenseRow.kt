/*
 * Wraps one CSV expense record as a CsvRecordSource by reading fixed column positions: 0 is
 * mileage, 1 is date, 2 is price, 3 is name, 4 is vehicle text, 5 is tag and 6 is notes. Revenue,
 * currency rate and quantity are constants, and the currency symbol comes from the given vehicle.
 */
package app.holder

import app.importer.base.CsvRecordSource
import app.importer.base.ImportMapper
import org.apache.commons.csv.CSVRecord
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class CsvExpenseRow(val csvRecord: CSVRecord, val vehicle: Vehicle, val importMapper: ImportMapper) : CsvRecordSource {
    override fun date(): Long {
        // When column 1 is null, the mileage number is used as the timestamp instead.
        return csvRecord.get(1)?.let { importMapper.parseTimestamp(it) } ?: mileage().toLong()
    }

    override fun mileage() = csvRecord.get(0).toDoubleOrNull() ?: 0.0

    override val name: String get() = csvRecord.get(3)

    override fun revenue(): Boolean {
        return false
    }

    override fun price(): Double {
        return csvRecord.get(2).toDoubleOrNull()?:0.0
    }

    override fun note(): String {
        val nnbuilder = StringBuilder()
        val notes = csvRecord.get(6)
        val vehicle = csvRecord.get(4)
        if (notes?.isNotEmpty() == true) {
            nnbuilder.append(notes + " | ")
        }
        if (vehicle?.isNotEmpty() == true) {
            nnbuilder.append(vehicle + " | ")
        }
        // Each non-empty part is followed by " | " and only the trailing one is stripped, so notes
        // "oil" plus vehicle "A" give "oil | A".
        return nnbuilder.toString().removeSuffix(" | ")
    }

    override fun tags(): List<String> {
        return listOfNotNull(csvRecord.get(5)?.takeIf { it.length > 0 })
    }

    override fun currencyRate() = 1.0

    override fun quantity() = 1.0

    override fun currencyIsoSymbol(): String {
        return vehicle.currencyIsoSymbol
    }
}
