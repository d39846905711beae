/*
 * Value pairing a Vehicle with its paused flag, built by VehicleWithPausedCombiner.
 */
package app.lambda

import pl.taltaza.motolog.common.model.vehicle.Vehicle

data class MonitoringServiceNotificationUpdate(
    val vehicle: Vehicle,
    val paused: Boolean
)
