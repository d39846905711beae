/*
 * Abstract IndexedCallback base that passes null to the zzb superclass constructor; subclasses
 * supply the behavior.
 */
package app.account;

import com.google.android.gms.internal.auth.zzb;

public abstract class WorkAccountStub extends zzb implements IndexedCallback {

    public static final int DEFAULT_FLAGS = 0;

    protected WorkAccountStub() {
        super(null);
    }
}
