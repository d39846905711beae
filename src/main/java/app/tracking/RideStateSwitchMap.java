/*
 * Builds, once at class initialization, a table from TripState ordinal to case numbers 1 to 7 for
 * switching on a state. A constant missing at run time throws NoSuchFieldError, which is caught so
 * its entry stays 0 and the rest still fill.
 */
package app.tracking;

public abstract class RideStateSwitchMap {
    public static final int[] $SwitchMap$app$tracking$TripState;

    static {
        int[] mapping = new int[TripState.values().length];
        try {
            // PAUSED_READY is 1 here but 3 in TripStateSwitchMap, so the case numbers of the two
            // tables are not interchangeable.
            mapping[TripState.PAUSED_READY.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[TripState.PAUSED.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[TripState.SLEEPING.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[TripState.STOPPED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[TripState.RUNNING_READY.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[TripState.RUNNING.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[TripState.FINISHING.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$tracking$TripState = mapping;
    }
}
