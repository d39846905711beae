package app.changephone2

import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/**
 * The row where the user types the new phone number and asks for its code.
 */
class ChangePhoneSendNewEnterPhoneNumberItem : ListItem {
    override fun isSameItem(other: ListItem) = true

    override fun id() = "ChangePhoneSendNewEnterPhoneNumberItem"

    override val layoutResId: Int
        get() = R.layout.change_phone_send_new_enter_phone_number_item

    /**
     * Index 3 is the factory case that inflates this item's layout.
     */
    override fun createFactory() = ItemBinderFactory(3)
}
