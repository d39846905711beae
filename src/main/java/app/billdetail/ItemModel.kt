/*
 * List row model for one bill item, with rows made through ItemMapper(3). Its id is the layout id
 * plus the item name, and content is compared with the Item's equals.
 */
package app.billdetail

import app.bill3.ItemMapper
import app.recycler.ListItem
import pl.taltaza.motolog.app.ui.bill.model.Item

class ItemModel(
    val item: Item
) : ListItem {

    override fun layoutId() = 2131558445

    override fun id() = layoutId().toString() + item.name

    override fun isSameContent(other: ListItem): Boolean {
        return item == (other as? ItemModel)?.item
    }

    override fun holderFactory() = ItemMapper(3)
}
