package app.bluetooth;

import android.bluetooth.BluetoothProfile;

import app.bluetooth.state.ConnectionState;
import app.bluetooth.state.DeviceConnectionState;
import app.rx.impl.ProfileEmitter;

/**
 * Turns profile proxy callbacks into DeviceConnectionState emissions, one per callback.
 */
public final class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
    public final ProfileEmitter subscriber;

    public BluetoothProfileListener(ProfileEmitter subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        DeviceConnectionState state = new DeviceConnectionState(ConnectionState.CONNECTED, profile, proxy);
        this.subscriber.emit(state);
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        // No proxy exists after disconnection, so DISCONNECTED states carry null and consumers
        // must not use the proxy from them.
        DeviceConnectionState state = new DeviceConnectionState(ConnectionState.DISCONNECTED, profile, null);
        this.subscriber.emit(state);
    }
}
