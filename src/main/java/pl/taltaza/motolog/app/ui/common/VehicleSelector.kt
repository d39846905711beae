package pl.taltaza.motolog.app.ui.common

import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** Selects the vehicle an older screen shows, and names it in the screen's bar. */
class VehicleSelector @Inject constructor(private val vehicleProvider: VehicleProvider) {

    fun select(activity: AppCompatActivity, vehicle: Vehicle?, notify: Boolean) {
        if (vehicle != null) vehicleProvider.selected.onNext(vehicle)
        if (notify) attach(activity)
    }

    fun attach(activity: AppCompatActivity) {
        vehicleProvider.selected.value?.let { activity.supportActionBar?.subtitle = it.name }
    }
}
