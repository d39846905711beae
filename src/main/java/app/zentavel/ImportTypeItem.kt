package app.zentavel

import app.data.EntryGroup
import app.recycler.ListItem
import app.userroles.ViewMapper

class ImportTypeItem(
        val entryType: EntryGroup?
) : ListItem {
    /**
     * When entryType is null, this also matches any item that is not an ImportTypeItem.
     */
    override fun isSameItem(other: ListItem): Boolean =
            this.entryType === (other as? ImportTypeItem)?.entryType

    override fun createViewBinder() = ViewMapper(8)

    override fun getViewType() = R.layout.fragment_import_entry_type

    override fun id() = "ImportEntryTypeItem"
}
