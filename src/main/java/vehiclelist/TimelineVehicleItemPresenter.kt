package vehiclelist

import io.reactivex.Observable
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * The vehicle rows' presenter (the timelineVehicleItemPresenter of the timeline and the vehicle
 * list): the events of the vehicle cards, as the timeline screen subscribes to them.
 */
interface TimelineVehicleItemPresenter {

    /** The vehicle's statistics were asked for. */
    fun vehicleStatsClicks(): Observable<Vehicle>

    /** The vehicle was picked for editing. */
    fun vehicleEditClicks(): Observable<Vehicle>

    /** Removing the vehicle was asked for: the screen asks for its typed name. */
    fun vehicleDeleteClicks(): Observable<Vehicle>

    /** The vehicle's shared access was asked for. */
    fun vehicleAccessClicks(): Observable<Vehicle>

    /** The vehicle display settings were asked for. */
    fun vehicleDisplaySettingsClicks(): Observable<Any>

    /** The unit settings were asked for. */
    fun unitsSettingsClicks(): Observable<Any>

    /** The vehicle's trip settings were asked for. */
    fun vehicleTripSettingsClicks(): Observable<Vehicle>

    /** The vehicle's options were asked for. */
    fun vehicleMenuClicks(): Observable<Vehicle>

    /** A vehicle was deleted. */
    fun vehicleDeletedEvents(): Observable<Any>

    /** Removes the vehicle (after its typed name was confirmed). */
    fun deleteVehicle(vehicle: Vehicle)
}
