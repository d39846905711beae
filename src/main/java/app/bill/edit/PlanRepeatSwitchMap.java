package app.bill.edit;

import repeat.RepeatType;

// Lookup table that maps repeat type ordinals to switch case labels.
public abstract class PlanRepeatSwitchMap {

    /**
     * Case labels indexed by RepeatType ordinal. A slot left at 0 means that constant was missing
     * at runtime, so it matches no case.
     */
    public static final int[] $SwitchMap$repeat$RepeatType;

    static {
        // The labels 1 to 6 equal those in RepeatTypeSwitchMap, but this is a separate array.
        int[] repeatCases = new int[RepeatType.values().length];
        try {
            repeatCases[RepeatType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[RepeatType.DAILY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[RepeatType.WEEKLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[RepeatType.MONTHLY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[RepeatType.YEARLY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[RepeatType.CUSTOM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$repeat$RepeatType = repeatCases;
    }
}
