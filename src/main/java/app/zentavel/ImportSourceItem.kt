package app.zentavel

import app.recycler.ListItem
import app.userroles.ViewMapper
import app.util.GeneralUtils

class ImportSourceItem(
    val importSource: ImportSource
) : ListItem {
    override val layoutId: Int
        get() = R.layout.item_import_data_source

    /**
     * Every ImportSourceItem shares this layout-derived id, so ids alone do not tell sources
     * apart.
     */
    override val id: String
        get() = R.layout.item_import_data_source.toString()

    override fun createMapper(): (Any?) -> Any? = ViewMapper(10)

    override fun isSameItem(other: ListItem): Boolean {
        GeneralUtils.checkOther(other)
        return false
    }
}
