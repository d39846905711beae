/*
 * Serializable snapshot of trip settings, holding per-vehicle trigger selections, speed thresholds
 * and several delay and duration values for debugging.
 */
package pl.taltaza.motolog.app.debug

import java.io.Serializable

/**
 * onBtConnectedVehicleIdList is a map of String keys to String-keyed maps of nullable values, not
 * a list.
 */
data class TripSettingsDebugInfo(val onBtConnectedVehicleIdList: Map<String, Map<String, Any?>>,
                                 val onPowerConnectedVehicleId: String,
                                 val onVehicleMovementVehicleId: String,
                                 val startSpeedThreshold: Float,
                                 val startSpeedThresholdTimeout: Int,
                                 val sleepDelay: Int,
                                 val stopDelay: Int,
                                 val pauseSleepMinimumDuration: Int,
                                 val resumeSpeedThreshold: Float) : Serializable
