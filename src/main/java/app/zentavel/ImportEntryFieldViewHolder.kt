package app.zentavel

import app.binding.ViewButtonPanelBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject

class ImportEntryFieldViewHolder(private val binding: ViewButtonPanelBinding) : BaseViewHolder(binding.root) {

    override fun setItem(item: ListItem) {
        this.item = item
        if (item is ImportEntryFieldConfirmItem) {
            // A click reaches the presenter only when the bound item is the confirm item.
            // presenter must already be set by attachActivity.
            binding.button.clicks().subscribe { presenter.onConfirmClick() }
        }
    }

    @Inject
    lateinit var presenter: ImportPresenter

    override fun attachActivity(component: ComponentHolder) {
        // The presenter comes from the activity component's provider. The cast throws if the
        // component is not a UiComponent.
        presenter = (component as UiComponent).activityComponent.importPresenterProvider.get() as ImportPresenter
    }
}
