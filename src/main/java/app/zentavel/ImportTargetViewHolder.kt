/*
 * Holds a text-pair row. For items that are an ActivityHolder, clicks on the second text go to
 * ActionDispatcher with kind 4.
 */
package app.zentavel

import app.binding.TextPairBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di4.SupportTopicSource
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject

class ImportTargetViewHolder(binding: TextPairBinding) : BaseViewHolder(binding.firstText) {
    private val binding: TextPairBinding = binding

    @Inject
    lateinit var viewModel: SupportTopicSource

    override fun attachActivity(componentHolder: ComponentHolder) {
        // Gets SupportTopicSource from the app component's provider; the cast requires the
        // component holder to be a UiComponent.
        viewModel = (componentHolder as UiComponent).appComponent.supportTopicSource.get()
    }

    override fun setItem(item: ListItem) {
        this.item = item
        // Each setItem call with an ActivityHolder item adds another click subscription.
        if (item is ActivityHolder) {
            Rx.clicks(binding.secondText).subscribe(ActionDispatcher(this, 4))
        }
    }
}
