/*
 * List item for a header that carries only a warning flag. areItemsTheSame returns true against
 * any other item, and the id is the layout resource number, so every instance has the same id.
 */
package app.ui.items

import android.view.ViewGroup
import app.fuel.ViewBindingCreator
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class BooleanHeaderItem(val showWarning: Boolean = false): ListItem {
    override fun getLayoutRes(): Int = R.layout.item_boolean_header

    override fun areItemsTheSame(other: ListItem): Boolean = true

    override fun createBinderFactory(): ((parent: ViewGroup) -> BaseViewHolder) =
            ViewBindingCreator(13)

    override fun id(): String =  R.layout.item_boolean_header.toString()
}
