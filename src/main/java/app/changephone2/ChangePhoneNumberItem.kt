package app.changephone2

import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class ChangePhoneNumberItem(val text: String) : ListItem {
    /**
     * Every instance counts as the same item, whatever its text.
     */
    override fun isSameItem(other: ListItem) = true

    override fun id() = "ChangePhoneNumberChangedOrErrorItem"

    override val layoutResId: Int
        get() = R.layout.change_phone_number_changed_or_error_item

    /**
     * Index 0 is the factory case that inflates this item's layout.
     */
    override fun createFactory() = ItemBinderFactory(0)
}
