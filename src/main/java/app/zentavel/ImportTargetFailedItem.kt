/*
 * Describes a three-text list row that uses the item_text_triplet layout and is bound by
 * ViewMapper(14).
 */
package app.zentavel

import app.recycler.ListItem
import app.userroles.ViewMapper

class ImportTargetFailedItem(
    val title: String,
    val subtitle: String,
    val detail: String
) : ListItem {
    override val layoutId: Int
        get() = R.layout.item_text_triplet

    /**
     * Every instance has this same id, so the id alone cannot tell two failed items apart.
     */
    override val id: String
        get() = "ImportTargetFailedItem"

    override fun createMapper(): (Any?) -> Any? = ViewMapper(14)

    override fun isSameItem(other: ListItem): Boolean {
        // For any other type the title comparison is false, so the casts after && run only on an
        // ImportTargetFailedItem.
        val otherItem = other as? ImportTargetFailedItem
        return title == otherItem?.title &&
            subtitle == (other as ImportTargetFailedItem).subtitle &&
            detail == other.detail
    }
}
