/*
 * List row for one swipe direction, given as a PanelSide, that uses the swipe layout and a
 * TripSwipeActionViewHolder.
 */
package app.ui.settings

import androidx.viewbinding.ViewBinding
import app.fuel.PreferenceStore
import app.recycler.BaseViewHolder
import app.recycler.ListItem

class TripSwipeActionItem(val tripSwipeActionDirection: PreferenceStore.PanelSide) : ListItem {

    /**
     * The id comes from the layout id and not from the direction, so the rows for both sides share
     * one id.
     */
    override fun id(): String {
        return getLayoutId().toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_swipe_item
    }

    override fun createViewHolder(): (ViewBinding) -> BaseViewHolder = { binding -> TripSwipeActionViewHolder((binding as LayoutSwipeItemBinding)) }

    override fun areContentsSame(other: ListItem) = true
}
