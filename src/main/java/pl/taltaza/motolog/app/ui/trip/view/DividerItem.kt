/*
 * A list item with no data of its own, so its id is simply its layout resource id as text.
 */
package pl.taltaza.motolog.app.ui.trip.view

import adapter.ViewHolderProvider
import pl.taltaza.motolog.app.ui.common.ViewBindingFactory
import app.recycler.ListItem

class DividerItem : ListItem {
    override fun getLayoutRes() = 2131558793

    override fun id() = getLayoutRes().toString()

    /**
     * Always true because a divider has no fields that could differ between two lists.
     */
    override fun isSameContent(other: ListItem) = true

    override fun createHolder(): ViewHolderProvider {
        return ViewBindingFactory(28)
    }
}
