package app.zentavel

import app.recycler.ListItem
import app.userroles.ViewMapper
import app.util.GeneralUtils

class ImportTextItem(
    val text: String
) : ListItem {
    override val layoutId: Int
        get() = R.layout.item_import_data_text

    /**
     * All text items share one id taken from the layout, whatever their text.
     */
    override val id: String
        get() = R.layout.item_import_data_text.toString()

    override fun createMapper(): (Any?) -> Any? = ViewMapper(12)

    override fun isSameItem(other: ListItem): Boolean {
        GeneralUtils.checkOther(other)
        return false
    }
}
