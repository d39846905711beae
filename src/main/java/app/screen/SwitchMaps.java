/*
 * Builds four int tables, one per enum, that map each constant's ordinal to a fixed case number
 * starting at 1. A static block sizes each table from the enum's values() and fills it once, when
 * the class loads. Code that branches on one of these enums reads table[constant.ordinal()] and
 * switches on that number, so the case numbers do not depend on the enum's declaration order at
 * run time. Any slot left unset holds the array default 0.
 */
package app.screen;

import app.report.DateRange;
import period.PeriodUnit;
import statistics.StatisticInterval;
import statistics.StatisticType;

/** Ordinal lookup tables used by switch statements over these enums. */
public abstract class SwitchMaps {
    /**
     * Indexed by StatisticType ordinal, with values 1 for NONE through 15 for
     * FINANCES_PROFIT_LOSS, in the order they are assigned below.
     */
    public static final int[] $SwitchMap$statistics$StatisticType;
    /**
     * Indexed by DateRange ordinal, with values 1 for TODAY through 18 for CUSTOM.
     */
    public static final int[] $SwitchMap$daterange$DateRange;
    /**
     * Indexed by StatisticInterval ordinal, with values 1 for DEFAULT through 4 for MONTHLY.
     */
    public static final int[] $SwitchMap$statistics$StatisticInterval;
    /**
     * Indexed by PeriodUnit ordinal: YEARS is 1, MONTHS 2 and WEEKS 3, and any other PeriodUnit
     * constant reads 0.
     */
    public static final int[] $SwitchMap$period$PeriodUnit;

    static {
        // Sizing from values() instead of a fixed count makes every ordinal present at run time a
        // valid index, so a lookup cannot go out of bounds.
        int[] statisticTypes = new int[StatisticType.values().length];
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError only for its own slot. That slot stays 0 and the assignments after it
        // still run.
        try {
            statisticTypes[StatisticType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.TRIPS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.DISTANCE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.TOTAL_DURATION.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.DRIVE_DURATION.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.TOP_SPEED.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.FUEL_COUNT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.FUEL_QUANTITY.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.FUEL_CONSUMPTION.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.FUEL_ECONOMY.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.FUEL_PRICE.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.FUEL_TOTAL_COST.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.FINANCES_COUNT.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.FINANCES_SUMMARY.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            statisticTypes[StatisticType.FINANCES_PROFIT_LOSS.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}
        // The final field is set only after every entry is written. For example, if DISTANCE has
        // ordinal 2, statisticTypes[2] holds 3, and a switch that reads 3 takes the DISTANCE
        // branch.
        $SwitchMap$statistics$StatisticType = statisticTypes;
        // The same pattern applies to DateRange: 18 constants numbered in the order listed, so
        // LAST_7_DAYS gets 5 and SINCE_PURCHASE gets 17, wherever they sit in the enum.
        int[] dateRanges = new int[DateRange.values().length];
        try {
            dateRanges[DateRange.TODAY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.YESTERDAY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.THIS_WEEK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.LAST_WEEK.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.LAST_7_DAYS.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.THIS_MONTH.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.LAST_MONTH.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.LAST_28_DAYS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.LAST_30_DAYS.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.LAST_90_DAYS.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.LAST_12_MONTHS.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.THIS_YEAR.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.LAST_YEAR.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.THIS_FISCAL_YEAR.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.LAST_FISCAL_YEAR.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.ALL_TIME.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.SINCE_PURCHASE.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {}
        try {
            dateRanges[DateRange.CUSTOM.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$daterange$DateRange = dateRanges;
        // Four interval constants, numbered 1 to 4.
        int[] intervals = new int[StatisticInterval.values().length];
        try {
            intervals[StatisticInterval.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            intervals[StatisticInterval.DAILY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            intervals[StatisticInterval.WEEKLY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            intervals[StatisticInterval.MONTHLY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$statistics$StatisticInterval = intervals;
        // Only three PeriodUnit constants get numbers. A lookup for any other ordinal returns the
        // default 0.
        int[] periodUnits = new int[PeriodUnit.values().length];
        try {
            periodUnits[PeriodUnit.YEARS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            periodUnits[PeriodUnit.MONTHS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            periodUnits[PeriodUnit.WEEKS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$period$PeriodUnit = periodUnits;
    }
}
