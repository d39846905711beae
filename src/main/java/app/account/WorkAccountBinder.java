/*
 * Passes an IBinder and its descriptor up to the zza superclass, and also acts as an
 * IndexedCallback.
 */
package app.account;

import android.os.IBinder;

import com.google.android.gms.internal.auth.zza;

public final class WorkAccountBinder extends zza implements IndexedCallback {

    public WorkAccountBinder(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
