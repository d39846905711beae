package app.zentavel

import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class ImportYesNoItem(
        val yesNoText: String
) : ListItem {
    /**
     * Never reported as the same item, and every instance uses the layout id as its id, whatever
     * its yesNoText.
     */
    override fun isSameItem(other: ListItem) = false

    override val id: String
        get() = layoutId.toString()

    override fun createViewHolderFactory(): (ViewGroup) -> BaseViewHolder = {
        ImportYesNoViewHolder(BindingFactories.createButtonGroupBinding(it))
    }

    override val layoutId: Int
        get() = R.layout.button_group
}
