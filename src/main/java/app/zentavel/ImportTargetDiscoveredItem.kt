/*
 * Describes a list row that pairs a number with a count string. It uses the item_text_pair layout
 * and is bound by ViewMapper(13).
 */
package app.zentavel

import app.recycler.ListItem
import app.userroles.ViewMapper

class ImportTargetDiscoveredItem(
    val number: Int,
    val count: String
) : ListItem {
    override val layoutId: Int
        get() = R.layout.item_text_pair

    /**
     * The id includes the number, so a row with number 2 gets the id
     * "ImportTargetDiscoveredItem2".
     */
    override val id: String
        get() = "ImportTargetDiscoveredItem$number"

    override fun createMapper(): (Any?) -> Any? = ViewMapper(13)

    override fun isSameItem(other: ListItem): Boolean {
        // When other is another type, otherItem?.number is null and the comparison is false, so
        // the cast after && never runs.
        val otherItem = other as? ImportTargetDiscoveredItem
        return number == otherItem?.number &&
            count == (other as ImportTargetDiscoveredItem).count
    }
}
