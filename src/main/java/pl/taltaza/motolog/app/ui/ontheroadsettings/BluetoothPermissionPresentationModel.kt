package pl.taltaza.motolog.app.ui.ontheroadsettings

/** What the Bluetooth devices screen's rows are built from: the presenter's loading state and whether the Bluetooth request completed. */
data class BluetoothPermissionPresentationModel(val loading: Boolean, val bluetoothRequestCompleted: Boolean)
