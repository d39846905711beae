/*
 * List item for a text resource with an icon tint color and a text color attribute, which default
 * to button_consumption and focusedTabTextColor. Items match only when all three values are equal,
 * and every instance's id is the layout resource number.
 */
package app.ui.items

import android.view.ViewGroup
import app.fuel.ViewBindingCreator
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class TintedTextItem(val text: Int,
                     val tintColor: Int = R.color.button_consumption,
                     val textColorAttr: Int = R.attr.focusedTabTextColor): ListItem {

    override fun getLayoutRes(): Int = R.layout.item_tinted_text

    override fun areItemsTheSame(other: ListItem): Boolean {
        // The cast requires the compared item to be a TintedTextItem as well.
        other as TintedTextItem
        return text == other.text && tintColor == other.tintColor && textColorAttr == other.textColorAttr
    }

    override fun createBinderFactory(): ((parent: ViewGroup) -> BaseViewHolder) =
            ViewBindingCreator(17)

    override fun id(): String =  R.layout.item_tinted_text.toString()

}
