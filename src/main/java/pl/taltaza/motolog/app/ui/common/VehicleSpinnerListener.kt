/*
 * Forwards spinner selections to the shared current-vehicle holder: the adapter item at the chosen
 * position is cast to VehicleItem and its vehicle selected, while clearing the selection does
 * nothing.
 */
package pl.taltaza.motolog.app.ui.common

import android.view.View
import android.widget.AdapterView

class VehicleSpinnerListener(val host: VehicleSpinnerHelper) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = host.adapter.getItem(position) as VehicleItem

        item.vehicle.id

        host.presenter.currentVehicleHolder.selectVehicle(item.vehicle)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
