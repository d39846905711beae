/*
 * Builds, once at class load, a table from each StatRange ordinal to a fixed case number from 1 to
 * 18. A switch can then branch on these stable numbers instead of on ordinals directly. Because
 * each slot is indexed by the constant's ordinal at run time, the table stays right even if the
 * enum's constants are reordered.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard;

import app.stats.StatRange;

// Maps each StatRange constant to its case number in a switch over the period
public abstract class StatPeriodSwitchMap {
    /**
     * Indexed by StatRange.ordinal(). Any slot not written below keeps the default 0, which
     * matches no case, so such a range falls to the switch's default branch.
     */
    public static final int[] $SwitchMap$app$stats$StatRange;

    static {
        // Sized from values() at run time, so every ordinal has a slot, including constants not
        // listed here.
        int[] mapping = new int[StatRange.values().length];
        // Each assignment has its own try, so a constant missing at run time (NoSuchFieldError)
        // skips only its own entry and the remaining entries are still filled.
        try {
            // Example: a switch reading this table gets 1 for TODAY and 18 for CUSTOM, wherever
            // those constants sit in the enum.
            mapping[StatRange.TODAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.YESTERDAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.THIS_WEEK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.LAST_WEEK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.LAST_7_DAYS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.THIS_MONTH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.LAST_MONTH.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.LAST_28_DAYS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.LAST_30_DAYS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.LAST_90_DAYS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.LAST_12_MONTHS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.THIS_YEAR.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.LAST_YEAR.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.ALL_TIME.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.THIS_FISCAL_YEAR.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.LAST_FISCAL_YEAR.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.SINCE_PURCHASE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StatRange.CUSTOM.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // Assigned to the public field only after every entry has been written.
        $SwitchMap$app$stats$StatRange = mapping;
    }
}
