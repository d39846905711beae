package app.zentavel

import app.data.ImportField
import app.fuel2.LabeledValue

/** A field's mapping row, as the import list's combiner builds it: the column row ImportColumnItem. */
fun CommonItem(field: ImportField, columnName: String?, customValue: String?, options: List<LabeledValue<Int>>) =
        ImportColumnItem(field, columnName, customValue, ArrayList(options))
