package support

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context

// the holder BluetoothConnectionTracker builds (kind 8, an obfuscated merged class, lost): the context and its
// Bluetooth adapter, as TripCoordinator and BluetoothProfileSubscription read them.
class ContextHolder(val context: Context, val kind: Int) {
    val adapter: BluetoothAdapter?
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter

    fun isBluetoothSupported(): Boolean = adapter != null
}
