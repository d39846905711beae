// Stands in for Play services Awareness (see com.google.android.gms.awareness.Awareness): a fence's state as its
// PendingIntent carries it.
package com.google.android.gms.awareness.fence;

import android.content.Intent;

public class FenceState {
    public static final int UNKNOWN = 0;
    public static final int FALSE = 1;
    public static final int TRUE = 2;
    static final String EXTRA_KEY = "com.google.android.gms.awareness.fence.KEY";
    static final String EXTRA_CURRENT = "com.google.android.gms.awareness.fence.CURRENT";
    static final String EXTRA_PREVIOUS = "com.google.android.gms.awareness.fence.PREVIOUS";

    private final String fenceKey;
    private final int currentState;
    private final int previousState;

    private FenceState(String fenceKey, int currentState, int previousState) {
        this.fenceKey = fenceKey;
        this.currentState = currentState;
        this.previousState = previousState;
    }

    public static FenceState extract(Intent intent) {
        return new FenceState(intent.getStringExtra(EXTRA_KEY), intent.getIntExtra(EXTRA_CURRENT, UNKNOWN),
                intent.getIntExtra(EXTRA_PREVIOUS, UNKNOWN));
    }

    public String getFenceKey() {
        return fenceKey;
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getPreviousState() {
        return previousState;
    }
}
