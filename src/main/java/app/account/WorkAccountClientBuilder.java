/*
 * Supplies clients for the API handle built in WorkAccount. buildClient creates a zzam from the
 * context, looper, settings, connection callbacks and failure listener.
 */
package app.account;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.o_2;
import com.google.android.gms.common.api.p_2;
import com.google.android.gms.common.internal.i;
import com.google.android.gms.internal.auth.zzam;

public final class WorkAccountClientBuilder extends com.google.android.gms.common.api.a_2 {

    @Override
    public final com.google.android.gms.common.api.g_2 buildClient(Context context, Looper looper, i settings, Object options,
            o_2 callbacks, p_2 failureListener) {
        // Options must be null or a d instance, or this cast throws ClassCastException before any
        // client is created.
        com.google.android.gms.common.api.d apiOptions = (com.google.android.gms.common.api.d) options;
        return new zzam(context, looper, settings, callbacks, failureListener);
    }
}
