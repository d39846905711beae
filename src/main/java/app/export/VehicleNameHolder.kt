package app.export

import app.binding.HeaderBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject

class VehicleNameHolder(private val binding: HeaderBinding) :
    BaseViewHolder(binding.root) {

    @Inject
    lateinit var presenter: ExportPresenter

    override fun setItem(item: ListItem) {
        super.setItem(item)
        if (item is VehicleItem) {
            binding.labelText.text = item.vehicle.name
            // The handler requests the Finance report option for this vehicle's id.
            q4.a_2.a(binding.labelText).a { presenter.onOptionSelected(ReportOption.Finance(item.vehicle.id)) }
        }
    }

    /**
     * Fills presenter. The cast throws ClassCastException unless the component is a UiComponent.
     */
    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).inject(this)
    }
}
