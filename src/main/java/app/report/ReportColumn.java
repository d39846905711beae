/*
 * Lists report column kinds, each with a fixed default width ratio, and caches all constants once
 * as a Kotlin EnumEntries list for getEntries.
 */
package app.report;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ReportColumn {

    /**
     * Ratios run from 4 for LP to 40 for the four ROUTE columns; every other column uses 6, 8 or
     * 10.
     */
    LP(4),
    DATE(10),
    DATE_START(10),
    DATE_END(10),
    ROUTE(40),
    ROUTE_START(40),
    ROUTE_THROUGH(40),
    ROUTE_END(40),
    TAGS(8),
    MILEAGE_START(6),
    MILEAGE_END(6),
    DISTANCE(6),
    RATE(8),
    DISTANCE_TIMES_RATE(8),
    CONSTANT_ADDITION(8),
    DISTANCE_TIMES_RATE_PLUS_CONSTANT_ADDITION(8),
    SIGNATURE(8),
    COMMENTS(8),
    TITLE(10),
    NOTE(10),
    USER_EMAIL(10),
    USER_NAME(10),
    ARBITRARY(8);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @SuppressWarnings("MemberVisibilityCanBePrivate")
    private final int defaultWidthRatio;

    ReportColumn(final int defaultWidthRatio) {
        this.defaultWidthRatio = defaultWidthRatio;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getDefaultWidthRatio() {
        return defaultWidthRatio;
    }
}
