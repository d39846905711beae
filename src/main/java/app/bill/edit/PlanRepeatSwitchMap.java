/*
 * Built once at class load so switches over Recurrence can use fixed case numbers. Each constant's
 * ordinal indexes its case number, from 1 for NONE up to 6 for CUSTOM; for example, WEEKLY maps to
 * 3 whatever its ordinal is.
 */
package app.bill.edit;

import app.recurrence.Recurrence;

// Lookup table that maps repeat type ordinals to switch case labels.
public abstract class PlanRepeatSwitchMap {

    public static final int[] $SwitchMap$repeat$RepeatType;

    static {
        // Sized by the enum's current constant count, so any constant not listed below keeps the
        // default 0, which matches no case.
        int[] repeatCases = new int[Recurrence.values().length];
        // Each assignment has its own NoSuchFieldError catch, so a constant missing at run time
        // leaves its slot at 0 without stopping the others or the class load.
        try {
            repeatCases[Recurrence.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[Recurrence.DAILY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[Recurrence.WEEKLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[Recurrence.MONTHLY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[Recurrence.YEARLY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[Recurrence.CUSTOM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$repeat$RepeatType = repeatCases;
    }
}
