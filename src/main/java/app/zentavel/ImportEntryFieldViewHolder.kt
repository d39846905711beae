/*
 * Binds the confirm row so that a click on its button calls the presenter's onConfirmClick, with
 * the presenter injected through the UI component in attachActivity.
 */
package app.zentavel

import app.binding.ButtonPanelBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.jakewharton.rxbinding2.view.RxView
import javax.inject.Inject

class ImportEntryFieldViewHolder(private val binding: ButtonPanelBinding) : BaseViewHolder(binding.root) {

    override fun setItem(item: ListItem) {
        this.item = item
        // Other item types are stored but get no click handler.
        if (item is ImportEntryFieldConfirmItem) {
            // The presenter is read only when a click arrives, so attachActivity must run first;
            // otherwise the unset lateinit throws.
            RxView.clicks(binding.button).subscribe { presenter.onConfirmClick() }
        }
    }

    @Inject
    lateinit var presenter: ImportPresenter

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).inject(this)
    }
}
