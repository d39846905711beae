package app.csvimport2

import B6.M_2
import B6.T_2
import B6.o_2
import app.importer.base.CsvBillSource
import org.apache.commons.csv.CSVRecord

class BillCsvRecord(
    val csvRecord: CSVRecord,
) : CsvBillSource {
    override val timestamp get() = T_2.X(D6.d.c("yyyy-MM-dd HH:mm").d(o_2.e, csvRecord[3]), M_2.m(), null).y().u()
    override val amount get() = csvRecord[2].toDouble()
    override val quantity get() = 1.0
    override val name get() = ""
    override val description get() = csvRecord[4]
    /**
     * A non-empty column 1 becomes the only label. An empty one gives no labels.
     */
    override val labels get() = csvRecord[1].takeIf { !it.isNullOrEmpty() }?.let { listOf(it) } ?: listOf()
    /**
     * An empty or non-numeric column 6 falls back to a rate of 1.0.
     */
    override val exchangeRate get() = csvRecord[6].toDoubleOrNull() ?: 1.0
    override val category get() = csvRecord[5]
    override val isPaid get() = false
    override val discount get() = 0.0
}
