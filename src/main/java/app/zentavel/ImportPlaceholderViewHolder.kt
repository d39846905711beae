/*
 * Shows the text of an ImportTargetFailedPlaceholder in the second view of a text pair. Other item
 * types leave that view as it was.
 */
package app.zentavel

import app.binding.TextPairBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.di2.ComponentHolder
import app.di2.UiComponent
import javax.inject.Inject

class ImportPlaceholderViewHolder(private val binding: TextPairBinding)
    : BaseViewHolder(binding.firstText) {
    @Inject
    lateinit var presenter: FeatureSetPlanGroup

    override fun setItem(item: ListItem?) {
        this.item = item
        val data = item as? ImportTargetFailedPlaceholder ?: return

        binding.secondText.text = data.text
    }

    override fun attachActivity(component: ComponentHolder) {
        // Taken from the import component's presenter provider, the same source the other import
        // rows use.
        presenter = (component as UiComponent).importComponent.importDataPresenterProvider.get()
    }
}
