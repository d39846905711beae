package app.bluetooth.state;

import android.bluetooth.BluetoothProfile;

// written from its users (BluetoothProfileListener builds it, TripCoordinator reads the proxy); the class is lost.
public final class DeviceConnectionState {
    public final ConnectionState state;
    public final int profile;
    public final BluetoothProfile proxy;

    public DeviceConnectionState(ConnectionState state, int profile, BluetoothProfile proxy) {
        this.state = state;
        this.profile = profile;
        this.proxy = proxy;
    }

    public BluetoothProfile getProxy() {
        return proxy;
    }
}
