package app.tracking

import pl.taltaza.motolog.common.model.vehicle.Vehicle.BtDevice

/**
 * Bluetooth device snapshot.
 */
internal class BtDeviceSnapshot(
        val btDevices: Map<String, BtDevice?>,
        val label: String?
)
