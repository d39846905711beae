package app.bluetooth.state;

// written from BluetoothProfileListener, its only user (the class is lost).
public enum ConnectionState {
    CONNECTED,
    DISCONNECTED
}
