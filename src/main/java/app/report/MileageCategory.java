/*
 * Lists four mileage categories and caches them once as a Kotlin EnumEntries list, which
 * getEntries returns unchanged on every call.
 */
package app.report;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

@SuppressWarnings("EnumEntriesPrefix")
public enum MileageCategory {
    BUSINESS,
    MEDICAL_MOVING,
    CHARITY,
    BUSINES_COMPANY_PROVIDED_CAR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
