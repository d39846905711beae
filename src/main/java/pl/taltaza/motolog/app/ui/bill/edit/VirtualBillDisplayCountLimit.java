/*
 * Enumerates the display count limits 1 through 5, each constant holding its number in value.
 * getEntries returns an EnumEntries list that is built once.
 */
package pl.taltaza.motolog.app.ui.bill.edit;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


import java.io.Serializable;

public enum VirtualBillDisplayCountLimit implements Serializable {
    V1(1),
    V2(2),
    V3(3),
    V4(4),
    V5(5);

    /**
     * Built once when the class loads, because each values() call returns a new array copy.
     */
    private static final EnumEntries<VirtualBillDisplayCountLimit> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    public static EnumEntries<VirtualBillDisplayCountLimit> getEntries() {
        return ENTRIES;
    }

    public final int getValue() {
        return value;
    }

    private VirtualBillDisplayCountLimit(int value) {
        this.value = value;
    }
}
