package app.lambda

import W4.c_2
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Pairs the latest vehicle with the paused flag to build a notification update.
 */
class VehicleWithPausedCombiner: c_2<Vehicle,Boolean,MonitoringServiceNotificationUpdate> {
    override fun j(t1: Vehicle, t2: Boolean) =
        MonitoringServiceNotificationUpdate(t1, t2)
}
