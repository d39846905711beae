/*
 * Fills a fiscal settings row: setItem copies the item's title and summary into the card, and any
 * other ListItem type leaves the views as they are.
 */
package tripreport

import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.binding.TextPairWithTitleBinding
import app.di2.ComponentHolder
import app.di2.UiComponent

import javax.inject.Inject

class FiscalSettingsViewHolder(val binding: TextPairWithTitleBinding) : BaseViewHolder(binding.root) {

    @Inject lateinit var presenter: IndexedProvider

    override fun setItem(item: ListItem) {
        super.setItem(item)

        if (item is FiscalSettingsItem) {
            binding.cardTitle.text = item.title
            binding.text.text = item.summary
        }
    }

    /**
     * The presenter is taken from the UI component's commonDialogFactory here, so it is set once
     * attachActivity has run.
     */
    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).appComponent.commonDialogFactory.get() as IndexedProvider
    }
}
