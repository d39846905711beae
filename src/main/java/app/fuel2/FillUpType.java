/*
 * Enum of three fill-up kinds, each holding a text resource id, an icon resource id and a
 * FillEditFlags value. getEntries exposes the constants as Kotlin EnumEntries built from values().
 */
package app.fuel2;

public enum FillUpType {

    /**
     * Both FULL kinds set the first flag, and only FULL_AFTER_SKIPPED sets the second.
     */
    FULL(2131951937, 2131231093, new FillEditFlags(true, false)),
    PARTIAL(2131951939, 2131231091, new FillEditFlags(false, false)),
    FULL_AFTER_SKIPPED(2131951938, 2131231094, new FillEditFlags(true, true));

    private final int textResId;
    private final int iconResId;
    private final FillEditFlags fillUpType;

    public static kotlin.enums.EnumEntries<FillUpType> getEntries() {
        return $ENTRIES;
    }

    private static final kotlin.enums.EnumEntries<FillUpType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(FillUpType.values());

    FillUpType(int textResId, int iconResId, FillEditFlags fillUpType) {
        this.textResId = textResId;
        this.iconResId = iconResId;
        this.fillUpType = fillUpType;
    }

    public final FillEditFlags getFillUpType() {
        return this.fillUpType;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final int getTextResId() {
        return this.textResId;
    }

}
