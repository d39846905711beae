/*
 * Forwards Android Bluetooth profile-proxy callbacks into an RxJava emitter as
 * DeviceConnectionState events. A connected event carries the profile id and its proxy, and a
 * disconnected event carries the profile id only. Neither callback completes or errors the
 * emitter, so the stream stays open.
 */
package app.bluetooth;

import android.bluetooth.BluetoothProfile;

import app.bluetooth.state.ConnectionState;
import app.bluetooth.state.DeviceConnectionState;
import io.reactivex.ObservableEmitter;

public final class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
    public final ObservableEmitter<Object> subscriber;

    public BluetoothProfileListener(ObservableEmitter<Object> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        DeviceConnectionState state = new DeviceConnectionState(ConnectionState.CONNECTED, profile, proxy);
        this.subscriber.onNext(state);
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        // The disconnect callback gives no proxy, so the state is built with null, and consumers
        // of a DISCONNECTED state must not use its proxy.
        DeviceConnectionState state = new DeviceConnectionState(ConnectionState.DISCONNECTED, profile, null);
        this.subscriber.onNext(state);
    }
}
