/*
 * List row holding one yes/no question text, shown through ImportYesNoViewHolder.
 */
package app.zentavel

import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class ImportYesNoItem(
        val yesNoText: String
) : ListItem {
    /**
     * Never matches another item, and id() gives every instance the same value, the layout id as
     * text.
     */
    override fun isSameItem(other: ListItem) = false

    override fun id(): String = getLayoutId().toString()

    override fun createViewHolderFactory(): (ViewGroup) -> BaseViewHolder = {
        ImportYesNoViewHolder(BindingFactories.createButtonGroupBinding(it))
    }

    override fun getLayoutId(): Int = R.layout.import_yes_no
}
