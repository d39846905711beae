// Stands in for Play services Awareness (see com.google.android.gms.awareness.Awareness): fences on the detected
// activity, with Play services' activity type numbers.
package com.google.android.gms.awareness.fence;

public final class DetectedActivityFence {
    public static final int IN_VEHICLE = 0;
    public static final int ON_BICYCLE = 1;
    public static final int ON_FOOT = 2;
    public static final int STILL = 3;
    public static final int UNKNOWN = 4;
    public static final int WALKING = 7;
    public static final int RUNNING = 8;

    private DetectedActivityFence() {
    }

    /** True while the device is in one of the activity types. */
    public static AwarenessFence during(int... activityTypes) {
        return new AwarenessFence(activityTypes.clone());
    }
}
