/*
 * List item for the sign-in button row: the sign_in_item layout, a fixed id, dispatch model 21,
 * and any other item counts as the same item.
 */
package app.changephone

import app.billing.DispatchFunction
import app.recycler.ListItem
import pl.taltaza.motolog.R

class ChangePhoneSignInItem : ListItem {

    override fun isSameItem(other: ListItem): Boolean {
        return true
    }

    override fun createModel(): Function1<Any?, Any>? {
        return DispatchFunction(21)
    }

    override fun getLayoutRes(): Int {
        return R.layout.sign_in_item
    }

    override fun id(): String {
        return "ChangePhoneSignInItem"
    }
}
