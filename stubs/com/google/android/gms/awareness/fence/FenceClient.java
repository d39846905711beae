// Stands in for Play services Awareness (see com.google.android.gms.awareness.Awareness): keeps the registered fences
// and their states; a reported activity that changes a fence's state fires its PendingIntent with the new state.
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.LinkedHashMap;
import java.util.Map;

public class FenceClient {
    private final Context context;
    private final Map<String, Object[]> fences = new LinkedHashMap<>();

    public FenceClient(Context context) {
        this.context = context;
    }

    /**
     * Completes at once, with the changes already applied in memory; in Play services the returned
     * Task completes only once the service has applied the request.
     */
    public synchronized Task<Void> updateFences(FenceUpdateRequest request) {
        for (Object[] change : request.changes) {
            if (change[1] == null) fences.remove((String) change[0]);
            else fences.put((String) change[0], new Object[] {change[1], change[2], FenceState.UNKNOWN});
        }
        return Tasks.forResult(null);
    }

    /** The activity the device detected (see Awareness.reportActivity). */
    public synchronized void report(int activityType) {
        for (Map.Entry<String, Object[]> entry : fences.entrySet()) {
            Object[] fence = entry.getValue();
            int previous = (Integer) fence[2];
            int current = ((AwarenessFence) fence[0]).isTrueFor(activityType) ? FenceState.TRUE : FenceState.FALSE;
            if (current == previous) continue;
            fence[2] = current;
            Intent state = new Intent()
                    .putExtra(FenceState.EXTRA_KEY, entry.getKey())
                    .putExtra(FenceState.EXTRA_CURRENT, current)
                    .putExtra(FenceState.EXTRA_PREVIOUS, previous);
            try {
                ((PendingIntent) fence[1]).send(context, 0, state);
            } catch (PendingIntent.CanceledException e) {
                fences.remove(entry.getKey());
                return;
            }
        }
    }
}
