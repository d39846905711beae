/*
 * Mutable pair of a Vehicle and an untyped extra value; both fields are public and start null.
 */
package pl.taltaza.motolog.app.ui.common;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public class VehicleHolder {
    public Vehicle vehicle;
    public Object extra;
}
