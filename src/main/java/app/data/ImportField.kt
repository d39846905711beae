package app.data

import android.content.Context

/** A field of an import entry group that a CSV column (or a custom value) is mapped to. */
interface ImportField {
    // what the mapping rows (ImportColumnItem, ImportColumnViewHolder, the rows' ColumnKey) read of a field
    val name: String
    val displayNameProvider: (Context) -> String get() = { name }
    val customValueHint: String? get() = null
    val defaultValue: String? get() = null
    val dataType: DataType get() = DataType.STRING
    // the mapping form lists the required fields' group first (ImportStateCombiner)
    val required: Boolean get() = false
}
