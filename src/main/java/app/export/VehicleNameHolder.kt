/*
 * Binds a VehicleItem row: it shows the vehicle's name, and a tap on the name calls exportVehicle
 * on the injected presenter, which must be a CsvExporter at runtime for the cast to pass. The
 * presenter arrives through attachActivity.
 */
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
            // The listener is set on every bind and replaces the previous one, so a recycled row
            // exports the vehicle it now shows.
            binding.labelText.text = item.vehicle.name
            // A click exports this vehicle.
            binding.labelText.setOnClickListener { (presenter as CsvExporter).exportVehicle(item.vehicle) }
        }
    }

    /**
     * Must run before a tap, since the click reads the lateinit presenter.
     */
    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).inject(this)
    }
}
