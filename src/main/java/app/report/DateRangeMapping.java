/*
 * Fills a table that maps each DateRange ordinal to a case number from 1 to 18 for switch
 * statements, following the enum's declaration order.
 */
package app.report;

/*
 * Switch table over DateRange ordinals.
 */
public abstract class DateRangeMapping {
    public static final int[] $SwitchMap$app$report$DateRange;

    static {
        // The array has one slot per constant present at run time; slots left unfilled keep 0,
        // which matches no case.
        int[] map = new int[DateRange.values().length];
        // Each assignment is guarded on its own, so if a constant is missing from the DateRange
        // loaded at run time, only its slot stays 0 and the class still initialises.
        try {
            // With the current order a constant's case number is its ordinal plus one: TODAY,
            // ordinal 0, gets 1, and LAST_WEEK, ordinal 3, gets 4.
            map[DateRange.TODAY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.YESTERDAY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.THIS_WEEK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.LAST_WEEK.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.LAST_7_DAYS.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.THIS_MONTH.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.LAST_MONTH.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.LAST_28_DAYS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.LAST_30_DAYS.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.LAST_90_DAYS.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.LAST_12_MONTHS.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.THIS_YEAR.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.LAST_YEAR.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.THIS_FISCAL_YEAR.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.LAST_FISCAL_YEAR.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.ALL_TIME.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.SINCE_PURCHASE.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[DateRange.CUSTOM.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {}
        // The field is assigned only after every slot has been attempted, so readers get the
        // finished table.
        $SwitchMap$app$report$DateRange = map;
    }
}
