package app.tracking

/**
 * Bluetooth device snapshot.
 */
internal class BtDeviceSnapshot(
        val btDevices: Map<String, BtDevice?>,
        val label: String?
)
