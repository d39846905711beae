package app.report;

import com.android.billingclient.api.y_2;

import enums.EntryList;

@SuppressWarnings("EnumEntriesPrefix")
public enum MileageCategory {
    BUSINESS,
    MEDICAL_MOVING,
    CHARITY,
    BUSINES_COMPANY_PROVIDED_CAR;

    /**
     * Built once during class initialization from values(), in declaration order.
     */
    private static final EntryList $ENTRIES = y_2.i(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
