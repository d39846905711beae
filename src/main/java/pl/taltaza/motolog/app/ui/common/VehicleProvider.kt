package pl.taltaza.motolog.app.ui.common

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** The vehicle the older screens have selected. */
class VehicleProvider @Inject constructor() {
    val selected: BehaviorSubject<Vehicle> = BehaviorSubject.create()

    /** The selected vehicle, once. */
    fun getSelectedVehicle(): Observable<Vehicle> = selected.take(1)
}
