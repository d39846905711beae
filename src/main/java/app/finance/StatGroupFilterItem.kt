/*
 * A list row that shows filter text. Its id is constant, so a list diff treats any two filter rows
 * as one item and redraws only when the text changes.
 */
package app.finance

import android.view.View
import androidx.annotation.LayoutRes
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

data class StatGroupFilterItem(
        val text: String
) : ListItem {

    /**
     * The unchecked cast throws unless other is also a StatGroupFilterItem.
     */
    override fun isContentSame(other: ListItem): Boolean = other
            .let { it as StatGroupFilterItem }
            .let {
                text == it.text
            }

    override fun id(): String = "ReportFilterItem"

    override fun binder(): (View) -> BaseViewHolder = ItemMapper.mapStatGroupFilterItem

    @LayoutRes
    override fun layoutRes(): Int = R.layout.item_stat_group_filter
}
