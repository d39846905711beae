// Stands in for Play services Awareness (see com.google.android.gms.awareness.Awareness): fences to add and keys to
// remove, applied in order by FenceClient.updateFences.
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;
import java.util.ArrayList;
import java.util.List;

public final class FenceUpdateRequest {
    final List<Object[]> changes;

    FenceUpdateRequest(List<Object[]> changes) {
        this.changes = changes;
    }

    public static final class Builder {
        private final List<Object[]> changes = new ArrayList<>();

        public Builder addFence(String fenceKey, AwarenessFence fence, PendingIntent pendingIntent) {
            changes.add(new Object[] {fenceKey, fence, pendingIntent});
            return this;
        }

        public Builder removeFence(String fenceKey) {
            changes.add(new Object[] {fenceKey, null, null});
            return this;
        }

        public FenceUpdateRequest build() {
            return new FenceUpdateRequest(new ArrayList<>(changes));
        }
    }
}
