/*
 * Describes one import field row: which source column feeds the field, an optional custom value
 * and the dropdown options, displayed by ImportColumnViewHolder.
 */
package app.zentavel

import android.view.LayoutInflater
import android.view.ViewGroup
import app.data.ImportField as ColumnKey
import app.fuel2.LabeledValue
import app.recycler.ListItem

class ImportColumnItem(
        val entryField: ColumnKey,
        val columnName: String?,
        val customValue: String?,
        val options: ArrayList<LabeledValue<Int>>
) : ListItem {
    /**
     * Rows match on field and chosen column only, so a changed custom value or option list counts
     * as the same row.
     */
    override fun isSameItem(other: ListItem): Boolean =
            entryField == (other as? ImportColumnItem)?.entryField
                    && columnName == (other as? ImportColumnItem)?.columnName

    override fun createViewBinder() = { p: ViewGroup -> ImportColumnViewHolder(FragmentImportColumnBinding.inflate(LayoutInflater.from(p.context), p, false)) }

    /**
     * The enum ordinal gives each field its own view type; a non-enum ImportField would throw
     * here.
     */
    override fun getViewType() = (entryField as Enum<*>).ordinal

    override fun id() = "ImportEntryTypeItem" + entryField.name
}
