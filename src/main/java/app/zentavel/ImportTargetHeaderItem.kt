/*
 * Header row in the import target list, labeled by name and shown through TextBindingViewHolder in
 * the simple_text layout.
 */
package app.zentavel

import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class ImportTargetHeaderItem(val name: String) : ListItem {
    /**
     * Headers match only when their names are equal. The id is also built from the name, so two
     * headers with one name share an id.
     */
    override fun isSameItem(other: ListItem) =
            name == (other as? ImportTargetHeaderItem)?.name

    override val id: String = "ImportTargetHeaderItem" + name

    override fun createViewHolderFactory(): (ViewGroup) -> BaseViewHolder = {
        TextBindingViewHolder()
    }

    override val layoutId: Int
        get() = R.layout.simple_text
}
