/*
 * Lists seven vehicle attributes and caches them once as a Kotlin EnumEntries list that getEntries
 * returns on every call.
 */
package app.report;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

@SuppressWarnings("EnumEntriesPrefix")
public enum VehicleField {
    NAME,
    MANUFACTURER,
    MODEL,
    YEAR,
    DISPLACEMENT,
    LICENSE_PLATE,
    VIN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
