/*
 * Adapts one bill row of the CSV export to CsvRecordSource: column 1 is an optional single tag, 2
 * the price, 3 the date, 4 the note, 5 the currency code and 6 the rate, with quantity fixed at 1
 * and no name.
 */
package app.csvimport2

import app.importer.base.CsvRecordSource
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.apache.commons.csv.CSVRecord

class BillCsvRecord(
    val csvRecord: CSVRecord,
) : CsvRecordSource {
    override fun date() = ZonedDateTime.ofLocal(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").parse(csvRecord[3], LocalDateTime.FROM), ZoneId.systemDefault(), null).toInstant().toEpochMilli()
    override fun price() = csvRecord[2].toDouble()
    override fun quantity() = 1.0
    override val name get() = ""
    override fun note(): String = csvRecord[4]
    override fun tags() = csvRecord[1].takeIf { !it.isNullOrEmpty() }?.let { listOf(it) } ?: listOf()
    /**
     * A blank or non-numeric rate falls back to 1.0.
     */
    override fun currencyRate() = csvRecord[6].toDoubleOrNull() ?: 1.0
    override fun currencyIsoSymbol(): String = csvRecord[5]
    override fun revenue() = false
    override fun mileage() = 0.0
}
