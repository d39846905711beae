/*
 * BiFunction that packs a Vehicle and a paused flag, in that order, into one
 * MonitoringServiceNotificationUpdate.
 */
package app.lambda

import io.reactivex.functions.BiFunction
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleWithPausedCombiner: BiFunction<Vehicle,Boolean,MonitoringServiceNotificationUpdate> {
    override fun apply(t1: Vehicle, t2: Boolean) =
        MonitoringServiceNotificationUpdate(t1, t2)
}
