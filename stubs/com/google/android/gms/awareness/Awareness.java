// Stands in for Google Play services Awareness (com.google.android.gms:play-services-awareness, served by no
// registry here): the fence client the app registers its activity fences with. The device's activity recognition is
// out of reach, so the activity the device reports is handed in through reportActivity; each registered fence whose
// state that changes fires its PendingIntent with the state, as Play services does.
package com.google.android.gms.awareness;

import android.content.Context;
import com.google.android.gms.awareness.fence.FenceClient;
import java.util.Map;
import java.util.WeakHashMap;

public final class Awareness {
    /** One client (its fences) per application. */
    private static final Map<Context, FenceClient> CLIENTS = new WeakHashMap<>();

    private Awareness() {
    }

    public static synchronized FenceClient getFenceClient(Context context) {
        Context application = context.getApplicationContext();
        FenceClient client = CLIENTS.get(application);
        if (client == null) CLIENTS.put(application, client = new FenceClient(application));
        return client;
    }

    /** The activity the device detected now (a DetectedActivityFence type: IN_VEHICLE, ON_FOOT, STILL...). */
    public static void reportActivity(Context context, int activityType) {
        getFenceClient(context).report(activityType);
    }
}
