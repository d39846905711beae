package app.export

import android.view.LayoutInflater
import android.view.ViewGroup
import app.R
import app.binding.HeaderBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleItem(val vehicle: Vehicle) : ListItem {
    override fun getLayoutId() = R.layout.vh_item_button_panel
    /**
     * Every VehicleItem has this same id, taken from the layout resource.
     */
    override fun id() = getLayoutId().toString()
    /**
     * Always returns false, whatever the other item is; the super result is ignored.
     */
    override fun areContentsSame(other: ListItem): Boolean {
        super.areContentsSame(other)
        return false
    }

    override fun createViewHolder(): Function1<ViewGroup, BaseViewHolder> {
        return { parent ->
            VehicleNameHolder(HeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
