package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric (no registry serves it): keeps the kits it is started with; it starts no service. */
public class Fabric {
    private static Object[] kits = new Object[0];

    public static void with(Context context, Object... startedKits) {
        kits = startedKits.clone();
    }
}
