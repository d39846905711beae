package app.zentavel

import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class ImportVehicleTargetItem (
    val vehicle: Vehicle
) : ListItem
{
    override val id: String
        get() = "ImportTargetTargetItem" + vehicle.id

    // Rows match by vehicle id only; the id embeds the same vehicle id.
    override fun isSameItem(other: ListItem) =
        vehicle.id == (other as? ImportVehicleTargetItem)?.vehicle?.id

    override fun createViewHolderFactory(): (ViewGroup) -> BaseViewHolder = {
        ImportVehicleViewHolder(BindingFactories.createButtonGroupBinding(it))
    }

    override val layoutId = R.layout.vehicle_target
}
