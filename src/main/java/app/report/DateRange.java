/*
 * Lists eighteen report date ranges and caches them as a Kotlin EnumEntries list built once from
 * values() at class initialisation, so getEntries returns the same instance on each call.
 */
package app.report;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

@SuppressWarnings({"EnumEntriesPrefix", "SpellCheckingInspection"})
public enum DateRange {

    TODAY,
    YESTERDAY,
    THIS_WEEK,
    LAST_WEEK,
    LAST_7_DAYS,
    THIS_MONTH,
    LAST_MONTH,
    LAST_28_DAYS,
    LAST_30_DAYS,
    LAST_90_DAYS,
    LAST_12_MONTHS,
    THIS_YEAR,
    LAST_YEAR,
    THIS_FISCAL_YEAR,
    LAST_FISCAL_YEAR,
    ALL_TIME,
    SINCE_PURCHASE,
    CUSTOM;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

}
