/*
 * List row holding one imported fuel name, shown through ImportUnitsViewHolder in the four_views
 * layout.
 */
package app.zentavel

import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class ImportFuelItem(
        val fuelName: String
) : ListItem {
    /**
     * Never reports a match, and id() gives every ImportFuelItem the same value, the layout id as
     * text.
     */
    override fun isSameItem(other: ListItem) = false

    override fun id(): String = getLayoutId().toString()

    override fun createViewHolderFactory(): (ViewGroup) -> BaseViewHolder = {
        ImportUnitsViewHolder(BindingFactories.createFourViewBinding(it))
    }

    override fun getLayoutId(): Int = R.layout.four_views
}
