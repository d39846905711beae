/*
 * Shows a trip item's id in the header binding's label and takes its presenter from the UI
 * component when an activity is attached.
 */
package app.ui.list

import app.binding.HeaderBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsPresenter
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject

class TripItemViewHolder(val viewBinding: HeaderBinding) : BaseViewHolder(viewBinding.root) {

    /**
     * Reading this before attachActivity has run throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: TripSettingsPresenter

    override fun setItem(item: ListItem) {
        this.item = item
        // Items of other types are stored but leave the label unchanged.
        if (item is TripItem) {
            viewBinding.labelText.setText(item.itemId)
        }
    }


    override fun attachActivity(component: ComponentHolder) {
        // Throws ClassCastException if the holder is not a UiComponent.
        presenter = (component as UiComponent).appComponent.tripSettingsPresenterProvider.get()
    }

}
