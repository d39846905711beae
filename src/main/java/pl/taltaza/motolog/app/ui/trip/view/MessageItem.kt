/*
 * A list row holding one text message; its id is its layout resource id, so every message shares
 * one id and differs only by text.
 */
package pl.taltaza.motolog.app.ui.trip.view

import adapter.ViewHolderProvider
import pl.taltaza.motolog.app.ui.common.ViewBindingFactory
import app.recycler.ListItem

class MessageItem(val message: String) : ListItem {

    override fun createHolder(): ViewHolderProvider {
        return ViewBindingFactory(29)
    }

    override fun isSameContent(other: ListItem) =
        (other as MessageItem).message == message

    override fun id() = getLayoutRes().toString()

    override fun getLayoutRes() = 2131558794
}
