/*
 * Describes the confirm row shown under the column-mapping fields. Its binder inflates the import
 * field layout and gives that layout's confirm button to an ImportEntryFieldViewHolder.
 */
package app.zentavel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ButtonPanelBinding
import pl.taltaza.motolog.app.R
import app.recycler.BaseViewHolder
import app.recycler.ListItem

class ImportEntryFieldConfirmItem : ListItem {
    // layout resource id
    override fun getLayoutId() = 2131558566
    override fun id() = "ImportEntryFieldConfirmItem"

    /**
     * The layout must contain confirmButton, because the !! throws while binding if it is missing.
     */
    override val layoutBinder: (ViewGroup) -> BaseViewHolder
        get() = { p -> (LayoutInflater.from(p.context).inflate(R.layout.import_entry_field, p, false) as ConstraintLayout)
            .let { ImportEntryFieldViewHolder(ButtonPanelBinding(it, it.findViewById<android.widget.Button>(R.id.confirmButton)!!, 3)) } }

    override fun isSameItem(other: ListItem) = true
}
