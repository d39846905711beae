/*
 * Describes one vehicle row of a recycler list and points it at the export_vehicle_row layout. Its
 * factory inflates that layout and wraps it, together with the name TextView, in a HeaderBinding
 * for a VehicleNameHolder, which shows the name and handles the tap.
 */
package app.export

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.binding.HeaderBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleItem(val vehicle: Vehicle) : ListItem {
    override fun getLayoutId() = R.layout.export_vehicle_row
    /**
     * Every VehicleItem returns the same id, the layout resource id as text, so rows are not told
     * apart by id.
     */
    override fun id() = getLayoutId().toString()
    /**
     * Returns false whatever the base call gives, so contents never count as equal to another
     * item's.
     */
    override fun areContentsSame(other: ListItem): Boolean {
        super.areContentsSame(other)
        return false
    }

    override fun createViewHolder(): Function1<ViewGroup, BaseViewHolder> {
        return { parent ->
            val view = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
            // The layout root must be a ConstraintLayout that holds export_vehicle_name, or the
            // cast or the !! throws when the row is created; attachToRoot false leaves adding the
            // view to the list.
            VehicleNameHolder(HeaderBinding(view as ConstraintLayout, view.findViewById<TextView>(R.id.export_vehicle_name)!!, 0))
        }
    }
}
