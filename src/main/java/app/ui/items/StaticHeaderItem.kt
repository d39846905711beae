/*
 * List item for a fixed header layout that carries no data. areItemsTheSame returns true against
 * any other item, and the id is the layout resource number, so two instances share the same id.
 */
package app.ui.items

import android.view.ViewGroup
import app.fuel.ViewBindingCreator
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class StaticHeaderItem : ListItem {

    override fun getLayoutRes(): Int = R.layout.item_static_header

    override fun areItemsTheSame(other: ListItem): Boolean = true

    override fun createBinderFactory(): ((parent: ViewGroup) -> BaseViewHolder) =
            ViewBindingCreator(15)

    override fun id(): String =  R.layout.item_static_header.toString()

}
