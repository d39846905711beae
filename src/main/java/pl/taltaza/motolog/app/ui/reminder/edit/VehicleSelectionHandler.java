/*
 * Callback holding the chosen vehicle and the reminder being edited, keeping the reminder's
 * vehicle id in step.
 */
package pl.taltaza.motolog.app.ui.reminder.edit;

import pl.taltaza.motolog.app.ui.common.VehicleCallback;
import pl.taltaza.motolog.common.model.reminder.Reminder;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public final class VehicleSelectionHandler implements VehicleCallback {
    public Vehicle vehicle;
    public Reminder reminder;

    @Override
    public final void onVehicleSelected(Vehicle vehicle) {
        this.vehicle = vehicle;
        // reminder must already be set or this throws NullPointerException, after the vehicle
        // field is updated.
        reminder.setVehicleId(vehicle.getId());
    }
}
