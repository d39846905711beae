package app.changephone2

import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class ChangePhoneSendCurrentEnterCodeItem(val phoneNumber: String?) : ListItem {
    /**
     * Compares phone numbers. An item of another type reads as a null number here.
     */
    override fun isSameItem(other: ListItem) = phoneNumber == (other as? ChangePhoneSendCurrentEnterCodeItem)?.phoneNumber

    override fun id() = "ChangePhoneSendCurrentEnterCodeItem"

    override val layoutResId: Int
        get() = R.layout.change_phone_send_current_enter_code_item

    override fun createFactory() = ItemBinderFactory(1)
}
