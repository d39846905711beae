package app.coroutines

import app.data.ExpenseRevenueColumn
import app.data.ImportField
import app.importer.base.CsvRecordSource
import app.importer.base.ImportMapper
import app.util.helpers.parseDoubleOrZero
import org.apache.commons.csv.CSVRecord
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * One bill row of the manual CSV format, read through the columns (or custom values) the user
 * mapped to each bill field.
 */
class RecordReader(val record: CSVRecord, val vehicle: Vehicle, val importMapper: ImportMapper) : CsvRecordSource {

    /** A mapped column wins over the custom value; with neither the field is null. */
    fun readString(field: ImportField): String? =
        importMapper.entryFieldToIndexMap[field]?.let { record.get(it) } ?: importMapper.entryFieldToCustomValue[field]

    /** A row holds a bill item when it names one or has an amount. */
    fun hasBillItem(): Boolean =
        !readString(ExpenseRevenueColumn.NAME).isNullOrEmpty() || !readString(ExpenseRevenueColumn.AMOUNT).isNullOrEmpty()

    override val name: String get() = readString(ExpenseRevenueColumn.NAME) ?: ""
    override fun revenue(): Boolean = readString(ExpenseRevenueColumn.IS_REVENUE)?.let { importMapper.yesNoToBoolean[it] } ?: false
    override fun mileage(): Double = readString(ExpenseRevenueColumn.ODOMETER)?.parseDoubleOrZero() ?: 0.0
    override fun date(): Long = readString(ExpenseRevenueColumn.DATE)?.let { importMapper.parseTimestamp(it) } ?: 0L
    override fun note(): String = readString(ExpenseRevenueColumn.NOTES) ?: ""
    override fun quantity(): Double = readString(ExpenseRevenueColumn.QUANTITY)?.takeIf { it.isNotEmpty() }?.parseDoubleOrZero() ?: 1.0
    override fun price(): Double = readString(ExpenseRevenueColumn.AMOUNT)?.parseDoubleOrZero() ?: 0.0
    override fun currencyIsoSymbol(): String = vehicle.currencyIsoSymbol
    override fun currencyRate(): Double = 1.0
    override fun tags(): List<String> = readString(ExpenseRevenueColumn.CATEGORY)?.takeIf { it.isNotEmpty() }?.let { listOf(it) } ?: emptyList()
}
