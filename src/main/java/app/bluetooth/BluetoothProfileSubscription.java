package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.auth.bridge.TaskDispatcher;
import app.bluetooth.error.ProfileProxyException;
import app.profile.ProfileCallback;
import app.rx.Emitter;
import app.rx.EmitterSource;
import app.rx.impl.ProfileEmitter;

public final class BluetoothProfileSubscription implements EmitterSource {
    public final Object adapterHolder;
    public final int profileType;

    public BluetoothProfileSubscription(int profileType, ProfileCallback... callbacks) {
        this.profileType = profileType;
        this.adapterHolder = callbacks;
    }

    public BluetoothProfileSubscription(Object adapterHolder, int profileType) {
        this.adapterHolder = adapterHolder;
        this.profileType = profileType;
    }

    @Override
    public void subscribe(Emitter emitter) {
        // adapterHolder must be a TaskDispatcher holding the BluetoothAdapter as primary and the
        // Context as secondary, and the emitter must be a ProfileEmitter.
        TaskDispatcher dispatcher = (TaskDispatcher)this.adapterHolder;
        ProfileEmitter subscriber = (ProfileEmitter) emitter;
        BluetoothProfileListener callback = new BluetoothProfileListener(subscriber);

        boolean success = ((BluetoothAdapter)dispatcher.primary).getProfileProxy((Context)dispatcher.secondary, callback, this.profileType);
        // false means the request failed, so the error is emitted here. On true, states arrive
        // later through the listener.
        if (!success) {
            subscriber.onError(new ProfileProxyException());
        }

    }
}
