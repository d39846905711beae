/*
 * Returns the first vehicle when its idValid flag is set, otherwise the second.
 */
package app.tracking

import io.reactivex.functions.BiFunction
import pl.taltaza.motolog.common.model.vehicle.Vehicle

internal class PickValidVehicle : BiFunction<Vehicle, Vehicle, Vehicle> {
    override fun apply(t1: Vehicle, t2: Vehicle) = if (t1.idValid) t1 else t2
}
