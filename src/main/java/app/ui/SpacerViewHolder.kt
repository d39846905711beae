/*
 * Binds a TransparentItem to a spacer row. The second layout gets full width and the item's height
 * scaled by screen density. The row's background switches between transparent and the background
 * it had when the holder was created. Other item types are stored without touching the view.
 */
package app.ui

import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.LinearPairBinding
import app.di2.ComponentHolder
import app.fuel.UnitFormatter
import app.recycler.BaseViewHolder
import app.recycler.ListItem

class SpacerViewHolder(
        val binding: LinearPairBinding
) : BaseViewHolder(binding.firstLayout) {
    /**
     * Captured once at construction, before any bind clears it, so a recycled row can restore it
     * for a non-transparent item.
     */
    private val defaultBackground = itemView.background

    override fun setItem(item: ListItem) {
        this.item = item
        (item as? TransparentItem)
            ?.also { item ->
                binding.secondLayout.let { view ->
                    view.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            UnitFormatter.scaleByDensity(item.height, itemView.context)
                    )
                    // Non-transparent items get the layout's original background back.
                    if (item.transparent) {
                        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, android.R.color.transparent))
                    } else {
                        itemView.background = defaultBackground
                    }
                }
            }
    }

    override fun attachActivity(component: ComponentHolder) {

    }
}
