/*
 * Observable source that, on each subscribe, asks the Bluetooth adapter for a proxy of profileType
 * and relays its connect and disconnect callbacks through BluetoothProfileListener. adapterHolder
 * must be a non-null ContextHolder, because subscribe casts it and reads its adapter and context.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.bluetooth.error.ProfileProxyException;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import support.ContextHolder;

public final class BluetoothProfileSubscription implements ObservableOnSubscribe<Object> {
    public final Object adapterHolder;
    public final int profileType;

    public BluetoothProfileSubscription(int profileType, Object... callbacks) {
        this.profileType = profileType;
        // With no varargs the holder stays null; only the first extra argument is kept and the
        // rest are ignored.
        this.adapterHolder = callbacks.length > 0 ? callbacks[0] : null;
    }

    public BluetoothProfileSubscription(Object adapterHolder, int profileType) {
        this.adapterHolder = adapterHolder;
        this.profileType = profileType;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        ContextHolder dispatcher = (ContextHolder) this.adapterHolder; // the holder TripCoordinator passes
        ObservableEmitter<Object> subscriber = emitter;
        BluetoothProfileListener callback = new BluetoothProfileListener(subscriber);

        boolean success = dispatcher.getAdapter().getProfileProxy(dispatcher.getContext(), callback, this.profileType);
        // A false result ends the stream with ProfileProxyException; on success, events arrive
        // later through the listener and nothing here completes the stream.
        if (!success) {
            subscriber.onError(new ProfileProxyException());
        }

    }
}
