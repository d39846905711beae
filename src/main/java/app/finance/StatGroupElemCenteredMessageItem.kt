/*
 * A list row that shows a centered message. The public constructor fixes the id to one constant
 * and the color to red, so any two such rows count as the same list item and differ only in text
 * and color.
 */
package app.finance

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

data class StatGroupElemCenteredMessageItem private constructor(
        val id: String,
        val text: String,
        @ColorRes
        val textColorResId: Int
) : ListItem {

    constructor(text: String) : this("FuelConsumptionNotEnoughDataWarning", text, R.color.red)

    /**
     * The unchecked cast throws ClassCastException unless other is also a
     * StatGroupElemCenteredMessageItem.
     */
    override fun isContentSame(other: ListItem): Boolean = other
            .let { it as StatGroupElemCenteredMessageItem }
            .let {
                this.text.equals(it.text)
                        && textColorResId == it.textColorResId
            }

    /**
     * Returns the constant rather than the id field; both hold the same value when built through
     * the public constructor.
     */
    override fun id(): String = "FuelConsumptionNotEnoughDataWarning"

    override fun binder(): (View) -> BaseViewHolder = ItemMapper.mapStatGroupElemCenteredMessage

    @LayoutRes
    override fun layoutRes(): Int = R.layout.item_stat_group_elem_centered_message
}
