package tripreport

import android.widget.CheckBox

import pl.taltaza.motolog.app.ui.common.VehicleHolder
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Either checks the checkboxes whose values are in the given set, or wraps a vehicle
 * together with the stored value.
 */
class CheckBoxStateFunction(private val value: Any, private val position: Int) :
    Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        // Position 0 needs value to map CheckBox to field and p1 to be the selected set. Otherwise
        // p1 must be a Vehicle, wrapped with value.
        return when (position) {
            0 -> {
                p1 as Set<Any?>
                (value as Map<*, *>).forEach { (it.key as CheckBox).isChecked = p1.contains(it.value) }
            }

            else -> {
                p1 as Vehicle
                VehicleHolder().apply {
                    vehicle = p1
                    extra = value
                }
            }

        }
    }

}
