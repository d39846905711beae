/*
 * List row offering to add a new import target, shown through ImportNewTargetViewHolder.
 */
package app.zentavel

import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class ImportNewTargetItem : ListItem {
    /**
     * Any other item counts as the same item, and every instance shares one fixed id string.
     */
    override fun isSameItem(other: ListItem) = true

    override fun id() = "ImportTargetNewTargetItem"

    override fun createViewHolderFactory(): (ViewGroup) -> BaseViewHolder = {
        ImportNewTargetViewHolder(BindingFactories.createDoubleLayoutBinding(it))
    }

    override fun getLayoutId(): Int = R.layout.double_layout
}
