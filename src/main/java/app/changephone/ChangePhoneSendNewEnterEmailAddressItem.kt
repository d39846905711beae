/*
 * List item for the row where a new email address is entered: a fixed layout and id, dispatch
 * model 20, and any other item counts as the same item.
 */
package app.changephone

import app.billing.DispatchFunction
import app.recycler.ListItem
import pl.taltaza.motolog.R

class ChangePhoneSendNewEnterEmailAddressItem : ListItem {

    override fun isSameItem(other: ListItem): Boolean {
        return true
    }

    override fun createModel(): Function1<Any?, Any>? {
        return DispatchFunction(20)
    }

    override fun getLayoutRes(): Int {
        return R.layout.send_new_enter_email_address_item
    }

    override fun id(): String {
        return "ChangePhoneSendNewEnterEmailAddressItem"
    }
}
