package app.zentavel

import android.view.View
import app.binding.ViewButtonPanelBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem

class ImportEntryFieldConfirmItem : ListItem {
    // layout resource id
    override val layoutId = 2131558566
    override fun id() = "ImportEntryFieldConfirmItem"

    override val layoutBinder: (View) -> BaseViewHolder
        get() = { view -> ImportEntryFieldViewHolder(ViewButtonPanelBinding.bind(view)) }

    /**
     * This returns true for any other item. At most one confirm row is added per list.
     */
    override fun isSameItem(other: ListItem) = true
}
