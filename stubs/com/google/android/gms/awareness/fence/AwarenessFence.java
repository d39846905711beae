// Stands in for Play services Awareness (see com.google.android.gms.awareness.Awareness): a fence, here the
// activity types it is true during.
package com.google.android.gms.awareness.fence;

public class AwarenessFence {
    final int[] activityTypes;

    AwarenessFence(int[] activityTypes) {
        this.activityTypes = activityTypes;
    }

    boolean isTrueFor(int activityType) {
        for (int type : activityTypes) if (type == activityType) return true;
        return false;
    }
}
