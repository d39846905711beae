/*
 * Enumerates two badge variants, each carrying three resource ids: a wrapper background, an icon
 * and a text.
 */
package app.billing;

public enum BadgeStyle {
    MOST_POPULAR(2131231352, 2131231113, 2131952697),
    BEST_VALUE(2131231351, 2131231037, 2131952696);

    /**
     * Cached entry list returned by getEntries, built once from values() when the enum
     * initializes.
     */
    private static final kotlin.enums.EnumEntries<BadgeStyle> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int iconResId;
    private final int textResId;
    private final int wrapperBackgroundResId;

    /**
     * Arguments come in the order background, icon, text, unlike the field order, so the first
     * number of each constant above is its wrapper background.
     */
    BadgeStyle(int wrapperBackgroundResId, int iconResId, int textResId) {
        this.wrapperBackgroundResId = wrapperBackgroundResId;
        this.iconResId = iconResId;
        this.textResId = textResId;
    }

    public static kotlin.enums.EnumEntries<BadgeStyle> getEntries() {
        return $ENTRIES;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final int getTextResId() {
        return this.textResId;
    }

    public final int getWrapperBackgroundResId() {
        return this.wrapperBackgroundResId;
    }
}
