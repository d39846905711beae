/*
 * Single-method callback that receives a selected Vehicle.
 */
package pl.taltaza.motolog.app.ui.common;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public interface VehicleCallback {

    void onVehicleSelected(Vehicle item);
}
