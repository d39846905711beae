/*
 * Defines two task states. Each carries an icon resource id, a name string resource id and a
 * planned flag, and only PLANNED has the flag set. The constant array is wrapped once into a
 * static EnumEntries, so every getEntries call returns the same shared list.
 */
package app.bill.edit;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TaskStatus {

    DONE(2131230979, 2131951705, false),
    PLANNED(2131230980, 2131951711, true);

    private static final EnumEntries<TaskStatus> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int iconResId;
    private final int nameResId;
    private final boolean planned;

    TaskStatus(final int iconRes, final int nameRes, final boolean isPlanned) {
        this.iconResId = iconRes;
        this.nameResId = nameRes;
        this.planned = isPlanned;
    }

    public static EnumEntries<TaskStatus> getEntries() {
        return ENTRIES;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final int getNameResId() {
        return this.nameResId;
    }

    public final boolean getPlanned() {
        return this.planned;
    }
}
