/*
 * Binds the file-pick button row of the import list, so that a tap asks the import presenter to
 * pick a file.
 */
package app.zentavel

import app.binding.ButtonPanelBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject

class ImportFilePickViewHolder(private val binding: ButtonPanelBinding)
    : BaseViewHolder(binding.root) {

    @Inject
    lateinit var presenter: FeatureSetPlanGroup


    override fun setItem(item: ListItem?) {
        this.item = item
        // Rows holding any other item type get no click handler.
        if (item !is ImportFilePickItem) return

        binding.button.clicks()
                .subscribe {
                    presenter.importFile()
                }
    }

    override fun attachActivity(component: ComponentHolder) {
        // Must run before the first tap: presenter is lateinit, and reading it while unset throws.
        presenter = (component as UiComponent).importComponent.importDataPresenterProvider.get()
    }
}
