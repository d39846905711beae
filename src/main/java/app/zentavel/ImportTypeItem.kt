package app.zentavel

import app.data.EntryGroup
import app.recycler.ListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.AutoCompleteRowBinding
import pl.taltaza.motolog.app.R

/**
 * A single list row for choosing which entry group imported records belong to, displayed by
 * ImportTypeViewHolder.
 */
class ImportTypeItem(
        val entryType: EntryGroup?
) : ListItem {
    /**
     * Compares groups by reference, so two rows with the same group, or both with no group, count
     * as the same item.
     */
    override fun isSameItem(other: ListItem): Boolean =
            this.entryType === (other as? ImportTypeItem)?.entryType

    override fun createViewBinder() = { p: ViewGroup -> (LayoutInflater.from(p.context).inflate(R.layout.fragment_import_entry_type, p, false) as ConstraintLayout)
            .let { ImportTypeViewHolder(AutoCompleteRowBinding(it, it, it.findViewById<pl.taltaza.android.arch.ui.widget.ShowAllAutoCompleteTextView>(R.id.input)!!, 1)) } }

    /**
     * The layout resource id doubles as the view type.
     */
    override fun getViewType() = R.layout.fragment_import_entry_type

    override fun id() = "ImportEntryTypeItem"
}
