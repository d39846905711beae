/*
 * Forwards a spinner selection to the helper's presenter. The item at the selected position in the
 * helper's current adapter supplies the vehicle to select. Nothing happens when the adapter or
 * that item is null, or when nothing is selected.
 */
package app.vehicle.ui

import android.view.View
import android.widget.AdapterView

class VehicleSpinnerListener(private val owner: VehicleSpinnerHelper) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val it = owner.adapter
        if(it != null){
            val item = it.getItem(position)
            if(item != null){
                (owner.currentVehicleHolder.selectVehicle(item.vehicle))
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }

}
