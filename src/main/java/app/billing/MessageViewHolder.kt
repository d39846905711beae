/*
 * Shows a MessageItem's text, and each button click passes that same text to the UserEmailSource's
 * sendEmail.
 */
package app.billing

import app.binding.ActionRowBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di4.UserEmailSource
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.detail.clicks
import javax.inject.Inject

class MessageViewHolder(private val binding: ActionRowBinding) : BaseViewHolder(binding.root) {
    @Inject lateinit var viewModel: UserEmailSource
    override fun setItem(item: ListItem) {
        this.item = item
        if (item is MessageItem) {
            binding.textView.text = item.message
            binding.button.clicks().subscribe { viewModel.sendEmail(item.message) }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        // Throws ClassCastException unless the component is a UiComponent and the provided object
        // is a UserEmailSource.
        viewModel = (component as UiComponent).appComponent.filterProvider.get() as UserEmailSource
    }
}
