/*
 * Builds, once at class initialization, a table from TripState ordinal to case numbers 1 to 7,
 * with 0 for any constant not set. Each assignment sits in its own try, so a constant absent at
 * run time, which throws NoSuchFieldError, leaves only its own entry at 0.
 */
package app.tracking;

public abstract class TripStateSwitchMapAlt {
    public static final int[] $SwitchMap$app$tracking$TripState;

    static {
        int[] mapping = new int[TripState.values().length];
        try {
            // Same order and numbers as TripStateSwitchMap, yet a separate array, so the two
            // tables are distinct objects with equal contents.
            mapping[TripState.RUNNING_READY.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[TripState.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[TripState.PAUSED_READY.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[TripState.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[TripState.SLEEPING.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[TripState.FINISHING.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[TripState.STOPPED.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$tracking$TripState = mapping;
    }
}
