package devices

import android.bluetooth.BluetoothDevice

// the event BluetoothEventHandler reads (lost): a broadcast's action and its device.
class BluetoothEvent(val action: String?, val device: BluetoothDevice?)
