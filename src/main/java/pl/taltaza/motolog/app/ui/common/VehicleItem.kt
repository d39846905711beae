/*
 * Wraps a Vehicle so list widgets show it by its name.
 */
package pl.taltaza.motolog.app.ui.common

import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleItem(val vehicle: Vehicle) {
    override fun toString(): String {
        return vehicle.name
    }
}
