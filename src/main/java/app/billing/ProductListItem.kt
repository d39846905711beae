/*
 * Wraps a list of products for the carousel row that CarouselViewHolder binds.
 */
package app.billing

import pl.taltaza.motolog.app.R
import app.recycler.ListItem
import java.util.ArrayList

class ProductListItem(val items: ArrayList<*>) : ListItem {
    override fun getLayoutRes(): Int = R.layout.sub_horizontal_carousel_layout
    override fun id(): String = R.layout.sub_horizontal_carousel_layout.toString()
    override fun createFactory() = HolderFactory(2)
    /**
     * False for any other item type; otherwise true when both lists hold equal elements in the
     * same order.
     */
    override fun contentEquals(other: ListItem): Boolean =
            items == if (other is ProductListItem) other.items else null
}
