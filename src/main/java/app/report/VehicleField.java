package app.report;

import com.android.billingclient.api.y_2;

import enums.EntryList;

@SuppressWarnings("EnumEntriesPrefix")
public enum VehicleField {
    NAME,
    MANUFACTURER,
    MODEL,
    YEAR,
    DISPLACEMENT,
    LICENSE_PLATE,
    VIN;

    /**
     * Built once during class initialization from values(), in declaration order.
     */
    private static final EntryList $ENTRIES = y_2.i(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
