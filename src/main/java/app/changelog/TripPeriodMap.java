/*
 * Builds a table at class load that maps each PeriodRange ordinal to a case number from 1 to 18,
 * so switches over PeriodRange can branch on plain ints. Slots start at 0, which no case uses.
 * Each store sits in its own try, so a constant missing from PeriodRange at run time leaves its
 * slot at 0 instead of failing the whole initializer.
 */
package app.changelog;

import app.period.PeriodRange;

public abstract class TripPeriodMap {
    public static final int[] $SwitchMap$app$period$PeriodRange;

    static {
        // The table is sized by values().length, so every ordinal has a slot; any constant not
        // named below keeps 0.
        int[] map = new int[PeriodRange.values().length];
        try {
            map[PeriodRange.TODAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.YESTERDAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.THIS_WEEK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.LAST_WEEK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // Here LAST_7_DAYS is numbered 5, right after LAST_WEEK, while ReportPeriodMap gives
            // it 7 after LAST_MONTH, so a case number from one table means nothing in the other.
            map[PeriodRange.LAST_7_DAYS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.THIS_MONTH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.LAST_MONTH.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.LAST_28_DAYS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.LAST_30_DAYS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.LAST_90_DAYS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.LAST_12_MONTHS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.THIS_YEAR.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.LAST_YEAR.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.THIS_FISCAL_YEAR.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.LAST_FISCAL_YEAR.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.ALL_TIME.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.SINCE_PURCHASE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeriodRange.CUSTOM.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // The field is assigned only after every slot is written, so no reader of it sees a partly
        // filled table.
        $SwitchMap$app$period$PeriodRange = map;
    }
}
