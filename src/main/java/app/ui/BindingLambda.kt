/*
 * Applies one text or list callback to a ListItem, kind choosing the branch: writing text into an
 * IdentifiedItem2's value, testing a set for the item's id, setting a BillItemWrapper's name,
 * price or quantity, or looking up a tag.
 */
package app.ui

import app.bill.edit.BillItemWrapper
import app.changelog.parseLocalizedDouble
import app.recycler.ListItem
import app.ui.items.TagItem
import app.util.helpers.parseDoubleOrZero
import pl.taltaza.motolog.common.model.tag.Tag

class BindingLambda(
    val target: ListItem,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                (target as IdentifiedItem2).value.d((arg as CharSequence).toString())
                Unit
            }
            1 -> {
                (arg as Set<*>).contains(target.id())
            }
            2 -> {
                (target as BillItemWrapper).billItem.name = (arg as CharSequence).toString()
                Unit
            }
            3 -> {
                (target as BillItemWrapper).billItem.price = (arg as CharSequence).toString().parseDoubleOrZero()
                Unit
            }
            // Price and quantity use different parsers, parseDoubleOrZero and
            // parseLocalizedDouble, on the raw text.
            4 -> {
                (target as BillItemWrapper).billItem.quantity = (arg as CharSequence).toString().parseLocalizedDouble()
                Unit
            }
            else -> {
                val index = (target as TagItem).index
                // An index outside the list, as on any empty list, gives null, so the result is
                // f5.z_2.a; a null element falls back the same way.
                val tag = if (index in (arg as List<*>).indices) {
                    arg[index] as Tag?
                } else {
                    null
                }
                tag?.let { Q4.s_2.D(it) } ?: f5.z_2.a
            }
        }
    }
}
