package app.ui.vehicle

import pl.taltaza.motolog.app.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.task2.FiveViewBinding
import app.recycler.ListItem
import app.vehicle.list.SimpleStatItem

internal class VehicleItem(
        val model: SimpleStatItem
) : ListItem {
    // The stat card layout the screen's grid gives one span.
    override fun getLayoutId(): Int = R.layout.vehicle_item

    override fun id(): String {
        // Identity is the settings key. Two items with the same key count as the same entry.
        return model.displaySettingsElemDef.name
    }

    override fun isSameItem(other: ListItem): Boolean {
        // Any other ListItem type yields null here, so the comparison is false.
        return model == (other as? VehicleItem)?.model
    }
    /**
     * A new factory is created on every read.
     */
    override val viewHolderFactory: Any?
        get() = { parent0: Any? ->
            // The stat card: icon, name, value and unit, in a FiveViewBinding of kind 23.
            val parent = parent0 as ViewGroup
            val view = LayoutInflater.from(parent.context).inflate(R.layout.vehicle_item, parent, false)
            VehicleItemHolder(FiveViewBinding(view, view.findViewById<View>(R.id.vehicle_item_icon), view.findViewById<View>(R.id.vehicle_item_name),
                    view.findViewById<View>(R.id.vehicle_item_value), view.findViewById<View>(R.id.vehicle_item_unit), 23))
        }

}
