package app.util.helpers

import org.apache.commons.csv.CSVRecord

/** Decimal value of the record's column [index] (see [String.parseDoubleOrZero]); throws when the record has no such column. */
fun CSVRecord.field(index: Int): Double = get(index).parseDoubleOrZero()
