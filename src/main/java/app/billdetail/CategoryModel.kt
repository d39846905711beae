/*
 * List row model for one cost category. Its id joins the layout id with the category name, so two
 * categories with the same name get the same id. Content is compared with the Category's own
 * equals.
 */
package app.billdetail

import app.bill3.ItemMapper
import app.recycler.ListItem
import pl.taltaza.motolog.app.ui.bill.model.Category

class CategoryModel(
    val category: Category
) : ListItem {

    override fun layoutId() = 2131558446

    override fun id() = layoutId().toString() + category.name

    override fun isSameContent(other: ListItem): Boolean {
        return category == (other as? CategoryModel)?.category
    }

    override fun holderFactory() = ItemMapper(4)
}
