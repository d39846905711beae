/*
 * Runs one of four callbacks for BluetoothConnectionTracker, chosen by kind. Kinds 0 and 2 pass a
 * Vehicle's id to the lazily obtained trip coordinator, and kind 1 filters a set of devices. Any
 * other kind turns a BluetoothEvent into a connect or disconnect call on the tracker.
 */
package app.bluetooth2

import android.bluetooth.BluetoothDevice
import devices.BluetoothEvent
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.util.ArrayList

/**
 * Callbacks used by [BluetoothConnectionTracker]; [kind] selects which one runs.
 */
class BluetoothEventHandler(@JvmField val tracker: BluetoothConnectionTracker, @JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            0 -> {
                val vehicle = o as Vehicle
                return tracker.carStateManager.get().onConnected(vehicle.id)
            }
            1 -> {
                // Keeps only devices that were not disconnected within the last two seconds.
                val devices = o as Set<*>
                val currentTime = System.currentTimeMillis()
                val list = ArrayList<Any?>()
                for (item in devices) {
                    val device = item as BluetoothDevice
                    // A device with no recorded disconnect defaults to 0, so it always passes the
                    // filter.
                    val lastDisconnected: Long = tracker.lastDisconnectedTimes[device.address] ?: 0L
                    // For example, a device disconnected at 10000 ms is dropped at 11500 (12000 <
                    // 11500 is false) and kept at 12500. Because the comparison is strict, a
                    // device is still dropped exactly 2000 ms after its disconnect.
                    if (lastDisconnected + FILTER_KNOWN_DEVICE_DURATION_IN_MILLISECONDS < currentTime) {
                        list.add(item)
                    }
                }
                return list
            }
            2 -> {
                val vehicle = o as Vehicle
                // The disconnect always passes true as the second argument to onDisconnected.
                return tracker.carStateManager.get().onDisconnected(vehicle.id, true)
            }
            else -> {
                val event = o as BluetoothEvent
                val action = event.action
                val device = event.device
                if (action == BluetoothDevice.ACTION_ACL_CONNECTED) {
                    if (device != null) {
                        // The Deferred is started with empty callbacks, and its result and errors are discarded.
                        tracker.onDeviceConnected(device).subscribe({ }, { })
                    }
                } else if (action == BluetoothDevice.ACTION_ACL_DISCONNECTED && device != null) {
                    tracker.onDeviceDisconnected(device).subscribe({ }, { })
                }
                // Events other than ACL connect or disconnect, and events without a device, fall
                // through to here and return Unit after doing nothing.
                return Unit
            }
        }
    }

    private companion object {
        const val FILTER_KNOWN_DEVICE_DURATION_IN_MILLISECONDS = 2000
    }
}
