package app.changephone2

import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class ChangePhoneSendNewEnterCodeItem(val phoneNumber: String?) : ListItem {
    /**
     * Every instance counts as the same item, whatever its phoneNumber.
     */
    override fun isSameItem(other: ListItem) = true

    override fun id() = "ChangePhoneSendNewEnterCodeItem"

    override val layoutResId: Int
        get() = R.layout.change_phone_send_new_enter_code_item

    override fun createFactory() = ItemBinderFactory(2)
}
