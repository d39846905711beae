/*
 * Describes one battery optimization list row through string resources, intents and a layout.
 * Diffing and the id use only the title and instruction resources, so items that differ only in
 * button text or intents count as the same item.
 */
package app.ui.items

import android.content.Intent
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.fuel.ViewBindingCreator
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

data class BatteryOptimizationItem(@StringRes val titleResId: Int,
                                   @StringRes val instructionResId: Int,
                                   @StringRes val buttonTextResId: Int,
                                   val intents: List<Intent>): ListItem {
    override fun getLayoutRes(): Int = R.layout.item_battery_optimization

    override fun areItemsTheSame(other: ListItem): Boolean =
            (other as? BatteryOptimizationItem)?.let {
                it.titleResId == titleResId && it.instructionResId == instructionResId } ?: false

    override fun createBinderFactory(): ((parent: ViewGroup) -> BaseViewHolder) =
            ViewBindingCreator(14)

    /**
     * Joins both resource ids with no separator, so 12 and 345 give BatteryOptimizationItem12345.
     */
    override fun id(): String = "BatteryOptimizationItem$titleResId$instructionResId"
}
